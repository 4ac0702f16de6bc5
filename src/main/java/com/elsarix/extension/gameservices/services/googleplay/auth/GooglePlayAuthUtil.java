/*
 * Hands out and clears Google sign-in tokens for the account that is currently signed in. getToken
 * reads the server auth code and ID token already held by the last signed-in account and reports
 * them, or an error code, through events on the extension context. clearToken passes the ID token
 * to GoogleAuthUtil inside a background AsyncTask that holds the activity only weakly, and no
 * event is sent when it finishes.
 */
package com.elsarix.extension.gameservices.services.googleplay.auth;

import android.app.Activity;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AuthUtilEvent;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.ref.WeakReference;

public class GooglePlayAuthUtil
        implements IAuthUtil
{
    public static final String TAG = GooglePlayAuthUtil.class.getSimpleName();



    public GooglePlayAuthUtil( IExtensionContext context, GoogleSignInOptions options )
    {
        _extContext      = context;
        _signInOptions   = options;
    }


    public void dispose()
    {
    }



    //
    //
    //  IAuthUtil
    //
    //

    @Override
    public boolean isSupported()
    {
        return true;
    }



    @Override
    public boolean getToken( String scopes )
    {
        Logger.d( TAG, "getToken()" );
        try
        {
            GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
            if (googleSignInAcct != null)
            {
                String authCode = googleSignInAcct.getServerAuthCode();
                String idToken = googleSignInAcct.getIdToken();
                // Either token alone is enough; both are passed along, so one of them may be null
                // in the success event.
                if (authCode != null || idToken != null)
                {
                    _extContext.dispatchEvent( "auth:token:success", AuthUtilEvent.formatTokenForEvent( authCode, idToken ) );
                }
                else
                {
                    // Code -2 marks a signed-in account that holds neither token, which the
                    // message ties to a service config lacking a server client id.
                    _extContext.dispatchEvent( "auth:token:error", AuthUtilEvent.formatErrorForEvent( -2, "User tokens are invalid - check you have provided a server client id in your service config" ) );
                }

                // True means an event was dispatched for a signed-in account, even when that event
                // is the -2 error; false covers a missing account and a thrown exception.
                return true;
            }
            else
            {
                //  Account is null
                Logger.d( TAG, "getToken(): account is null" );
                // Code -1 separates a missing sign-in from the token-less case above.
                _extContext.dispatchEvent( "auth:token:error", AuthUtilEvent.formatErrorForEvent( -1, "User not signed in" ));
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    @Override
    public boolean clearToken( String scopes )
    {
        Logger.d( TAG, "clearToken()" );
        try
        {
            // Clears the ID token that getToken hands out; false when there is none to clear.
            GoogleSignInAccount googleSignInAcct = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
            if (googleSignInAcct != null && googleSignInAcct.getIdToken() != null)
            {
                // GoogleAuthUtil.clearToken blocks, so it runs off the main thread; returning true
                // only means the task was started, not that the token was cleared.
                new ClearTokenTask( _extContext.getActivity(), googleSignInAcct.getIdToken() ).execute();
                return true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }


    //
    //
    //  PRIVATE
    //
    //


    private static class ClearTokenTask extends AsyncTask<Void, Void, String>
    {

        private final WeakReference<Activity> activityReference;
        private final String                  token;


        ClearTokenTask( Activity activity, String token )
        {
            // The weak reference lets the activity be collected if it goes away before the
            // background work runs.
            this.activityReference = new WeakReference<Activity>( activity );
            this.token = token;
        }


        @Override
        protected String doInBackground( Void... params )
        {
            try
            {
                Activity activity = activityReference.get();
                // If the activity has been collected or is finishing, the clear is skipped and
                // nothing is reported.
                if (activity == null || activity.isFinishing()) return null;

                GoogleAuthUtil.clearToken( activity, this.token );

            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
            // The result is always null; onPostExecute ignores it and does nothing.
            return null;
        }


        @Override
        protected void onPostExecute( String token )
        {
        }

    }



    /**
     * Source of the activity for account lookups and the channel for every auth event.
     */
    private final IExtensionContext _extContext;
    private final GoogleSignInOptions _signInOptions;
}
