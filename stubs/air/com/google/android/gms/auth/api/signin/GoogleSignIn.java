// Stands in for Google Sign-In: hands back the account the host says has signed in; reaches no server.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn
{
    private static volatile GoogleSignInAccount _account;

    /** null when no one has signed in. */
    public static GoogleSignInAccount getLastSignedInAccount( Context context )
    {
        return _account;
    }

    /** The host names the account that signed in on this device (null signs it out). */
    public static void setLastSignedInAccount( GoogleSignInAccount account )
    {
        _account = account;
    }
}
