// Stands in for Google Sign-In: a signed-in account with the tokens and the player's achievements it was given.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInAccount
{
    private String _serverAuthCode;
    private String _idToken;
    private final List<Achievement> _achievements;

    public GoogleSignInAccount( String serverAuthCode, String idToken, Achievement... achievements )
    {
        _serverAuthCode = serverAuthCode;
        _idToken = idToken;
        _achievements = new ArrayList<Achievement>( Arrays.asList( achievements ) );
    }

    public String getServerAuthCode()
    {
        return _serverAuthCode;
    }

    public String getIdToken()
    {
        return _idToken;
    }

    /** The player's achievements, as the games client reads and changes them. */
    public List<Achievement> getAchievements()
    {
        return _achievements;
    }

    /** A cleared token is no longer handed out. */
    public synchronized void forgetToken( String token )
    {
        if (token == null) return;
        if (token.equals( _idToken )) _idToken = null;
        if (token.equals( _serverAuthCode )) _serverAuthCode = null;
    }
}
