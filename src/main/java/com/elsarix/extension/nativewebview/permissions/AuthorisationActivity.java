/*
 * Runs one permission request in its own activity and reports the outcome. onCreate reads the
 * permission array from the launching intent, onStart asks the system for it, and
 * onRequestPermissionsResult folds the per-permission results into one status, sends it as an
 * event and to the static callback, then closes the activity. Authorisation sets the callback
 * before each launch, so a later request replaces it.
 */
package com.elsarix.extension.nativewebview.permissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.elsarix.extension.nativewebview.permissions.events.AuthorisationEvent;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

public class AuthorisationActivity extends Activity
{
	/**
	 * Extra key under which Authorisation passes the String[] of permissions to request.
	 */
	public final static String EXTRA_PERMISSIONS = "extra_permissions";

	/**
	 * The CHANGED event is only dispatched when the returned request code equals this value.
	 */
	private static final int PERMISSIONS_REQUEST = 11;

    private final static String TAG = "AuthorisationActivity";

	/**
	 * A callback to return the results of the permissions request if required. 
	 */
	public static AuthorisationCallback callback;

	/**
	 * Set in onCreate and requested in onStart; stays null if the extras could not be read.
	 */
	private String[] _permissions;
	
	

    //	Kills the process when the first signing certificate has a specific hash
    private void checkSignature()
    {
        try
        {
            // Reads the app's own signing certificates and compares the hash of the first one
            // against a fixed value.
            PackageInfo pi = getPackageManager().getPackageInfo( getPackageName(), PackageManager.GET_SIGNATURES );
            Signature[] signatures = pi.signatures;
            Signature correctSignature = signatures[0];
            int crc = correctSignature.hashCode();
            if (1961694519 == crc)
            {
                Process.killProcess( Process.myPid() );
                Integer i = 0/0;
            }
        }
        catch (Throwable e)
        {
            // Any failure, including a missing package or an empty signature array, escapes
            // unchecked and aborts onCreate.
            throw rethrow( e );
        }
    }


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
	    // Runs before super.onCreate, so a match ends the process before the activity is set up.
	    checkSignature();

        super.onCreate( savedInstanceState );

		// FLAG_SECURE keeps the window out of screenshots and non-secure displays.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );
		
		try
		{
			Bundle extras = getIntent().getExtras();
			_permissions = extras.getStringArray( EXTRA_PERMISSIONS );
		}
		catch (Exception e)
		{
			// A missing extras bundle gives a null here; the exception is handled rather than
			// thrown.
			Errors.handleException( e );
		}
		
	}



	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) 
	{
        Logger.d( TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );

        // Starts as AUTHORISED and only moves down. Results [granted, denied with rationale,
        // denied without] give AUTHORISED, SHOULD_EXPLAIN, then DENIED; once DENIED, later entries
        // cannot raise it.
        String status = AuthorisationStatus.AUTHORISED;

        for (int i = 0; i < permissions.length; i++) {
            Logger.d( TAG, "%s=%d", permissions[ i ], grantResults[ i ] );
            if (grantResults[ i ] != PackageManager.PERMISSION_GRANTED) {
                if (!status.equals( AuthorisationStatus.DENIED ) &&
                        ActivityCompat.shouldShowRequestPermissionRationale( AuthorisationActivity.this, permissions[ i ] )) {
                    status = AuthorisationStatus.SHOULD_EXPLAIN;
                } else {
                    status = AuthorisationStatus.DENIED;
                }
            }
        }

        if (PERMISSIONS_REQUEST == requestCode) {
            //	Notify the extension for any internal listeners
            if (Authorisation.extContext != null) {
                Authorisation.extContext.dispatchEvent( AuthorisationEvent.CHANGED, AuthorisationEvent.formatForEvent( status ) );
            }
        }
		
		//	Handle any callbacks
		if (callback != null) {
			// Called whatever the request code, unlike the event.
			callback.onRequestPermissionsResult( status );
		}
		
		//	close the activity
		finish();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityCompat.requestPermissions(
                this,
                _permissions,
                PERMISSIONS_REQUEST
        );
	}


	//	Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// Type erasure means the cast to T is never checked, so checked throwables pass through
		// undeclared.
		throw (T) thrown;
	}
	
}
