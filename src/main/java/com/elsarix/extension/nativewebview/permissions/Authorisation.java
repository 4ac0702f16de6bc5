package com.elsarix.extension.nativewebview.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.nativewebview.utils.Logger;

public class Authorisation
{
    private static final String TAG = "Authorisation";

	/**
	 * Static so AuthorisationActivity can dispatch events through it; every instance shares one
	 * context.
	 */
	public static IExtensionContext extContext;


	//	CONSTRUCTOR
	public Authorisation( IExtensionContext extContext )
	{
		// Overwrites the shared context, so the most recently constructed instance wins for all
		// callers.
		Authorisation.extContext = extContext;
	}

	
	//////////////////////////////////////////////////////////
	/////
	/////
	/////	ACTIONS
	/////
	/////	The app must manage the permission check loop.
	/////
	/////	Always check if the permission has been authorised
	/////	before requesting authorisation:
	/////		if ( !hasPermission() ) {
	/////			if ( shouldExplainPermission() ) {
	/////				Provide an explanation to the user if requested
	/////			}
	/////			requestPermissions();
	/////		}
	/////
	/////
	//////////////////////////////////////////////////////////
	
	/**
	 * Checks if the permission has been granted
	 * 
	 * @param permission the permission to check
	 * @return 
	 *  	true 	if the permission has been granted<br/>
	 * 		false 	otherwise
	 */
	public boolean hasPermission( String permission )
	{
        boolean result = false;

        // From API 23 (M) permissions are granted at runtime and checked through the compat
        // helper; older versions grant them at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission( extContext.getActivity(), permission ) == PackageManager.PERMISSION_GRANTED;
        } else {
            if (extContext.getActivity().checkCallingOrSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        Logger.d( TAG, "hasPermission( %s )=%s", permission, (result ? "true" : "false") );

        return result;
    }
	
	/**
	 * Checks if the permission has been granted. This checks all permissions in the array.
	 * Returns true only if they are all granted
	 * 
	 * @param permissions the permissions to check
	 * @return 
	 *  	true 	if the permissions have been authorised<br/>
	 * 		false 	if any permission has not been granted
	 */
	public boolean hasPermissions( String[] permissions )
	{
        Logger.d( TAG, "hasPermissions()" );

        boolean authorised = true;

		// The loop does not stop at the first denial, so every permission is checked and logged.
		// An empty array gives true.
		for ( int i=0; i<permissions.length; ++i )
		{
			if ( !hasPermission( permissions[i] ) )
			{
				authorised = false;
			}
		}

		return authorised;
	}



	/**
	 * Requests permissions from the user. On Android 6+ starts an activity that requests 
	 * the permissions; the result is dispatched as an event.
	 * 
	 * @param permissions An array of permissions required by the app - Manifest.permission.XYZ
	 * 
	 * @return  always true
	 *   
	 */
	public boolean requestPermissions( String[] permissions )
	{
		return requestPermissionsWithCallback( permissions, null );
	}
	
	/**
	 * Requests permissions from the user. On Android 6+ starts an activity that requests 
	 * the permissions and reports the result through the callback and as an event.
	 * Below Android 6 the callback is called directly with
	 * 			AuthorisationStatus.AUTHORISED  	if the permissions have been granted<br/>
	 *   		AuthorisationStatus.DENIED 		otherwise<br/>
	 * 
	 * @param permissions An array of permissions required by the app - Manifest.permission.XYZ
	 * @param callback the callback to use for the result, null if the result should be sent as an event.
	 * 
	 * @return  always true
	 *   
	 */
	public boolean requestPermissionsWithCallback( String[] permissions, AuthorisationCallback callback )
	{
        Logger.d( TAG, "requestPermissionsWithCallback()" );

        // The callback is held in a static field, so a second request made before the first result
        // arrives replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //	NOTE
            //	A trampoline activity manages the permissions request and handles the result

            AuthorisationActivity.callback = callback;

            // The activity only carries the permissions; the actual request is issued in its
            // onStart.
            Intent intent = new Intent( extContext.getActivity(), AuthorisationActivity.class );
            intent.putExtra( AuthorisationActivity.EXTRA_PERMISSIONS, permissions );
            extContext.getActivity().startActivity( intent );
        } else {
            /**
             * For sdk < 23, avoid starting an activity and check for
             * permissions availability directly
             */
            if (callback != null) {
                // Below API 23 there is no prompt, so the current grant state is reported at once.
                // With a null callback nothing is reported, not even an event.
                callback.onRequestPermissionsResult( hasPermissions( permissions ) ? AuthorisationStatus.AUTHORISED : AuthorisationStatus.DENIED );
            }
        }

        return true;
    }



    /**
     * Checks whether the app should explain why the permission is required
     *
     * @param permission the permission to check
     *
     * @return true if the user denied the permissions request, false otherwise
     */
    public boolean shouldExplainPermission( String permission )
	{
        Logger.d( TAG, "shouldExplainPermission( %s )", permission );

        return ActivityCompat.shouldShowRequestPermissionRationale( extContext.getActivity(), permission );
    }

	/**
	 * Checks whether the app should explain why the permission is required
	 * 
	 * @param permissions the permissions to check
	 * 
	 * @return true if the user denied the permissions request, false otherwise
	 */
	public boolean shouldExplainPermissions( String[] permissions )
	{
        Logger.d( TAG, "shouldExplainPermissions()" );

        boolean result = false;

        // The result is true if any single permission needs an explanation; an empty array gives
        // false.
        for ( int i=0; i<permissions.length; ++i )
		{
			if ( shouldExplainPermission( permissions[i] ) )
			{
				result = true;
			}
		}

		return result;
	}

}
