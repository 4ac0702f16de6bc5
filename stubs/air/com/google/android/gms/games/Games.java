// Stands in for Google Play Games: hands out the achievements client of a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
    public static AchievementsClient getAchievementsClient( Activity activity, GoogleSignInAccount account )
    {
        return new AchievementsClient( account );
    }
}
