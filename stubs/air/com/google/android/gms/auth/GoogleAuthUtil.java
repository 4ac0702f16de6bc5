// Stands in for Google's auth utility: clearing a token makes the signed-in account forget it; reaches no server.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil
{
    public static void clearToken( Context context, String token )
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( context );
        if (account != null) account.forgetToken( token );
    }
}
