package com.elsarix.extension.nativewebview.permissions;

/**
 * Interface to return the result of an Authorisation request.
 *  
 */
public interface AuthorisationCallback 
{
	
	/**
	 * Callback from the permissions request
	 * 
	 * @param status 
	 * 			AuthorisationStatus.AUTHORISED  	  if the permission has been granted<br/>
	 * 			AuthorisationStatus.SHOULD_EXPLAIN  if the permission has been denied and should be explained<br/>
	 *   		AuthorisationStatus.DENIED 		  if the permission has been denied<br/>
	 *          
	 */
	void onRequestPermissionsResult( String status );

}
