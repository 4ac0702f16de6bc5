/*
 * Stands in for the turn-based multiplayer service on this platform. isSupported reports false.
 * Every match, invitation and turn method only writes a debug log line of its arguments through
 * Logger and then returns. No state changes after construction, so the methods can be called in
 * any order and any number of times.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Turn-based multiplayer is not supported by this implementation;
 * every call is only logged.
 */
public class GooglePlayTurnBasedMultiplayer
        extends ActivityStateListener
        implements ITurnBasedMultiplayer
{
    /**
     * Tag passed with every log line below; it is the simple class name,
     * GooglePlayTurnBasedMultiplayer.
     */
    public final static String TAG = GooglePlayTurnBasedMultiplayer.class.getSimpleName();


    public final static int RC_DISPLAY_PLAYERSELECTION_UI = 98560041;

    static public int maxMatchDataSize = -1;


    public GooglePlayTurnBasedMultiplayer( IExtensionContext context )
    {
        _extContext = context;
    }


    public void dispose()
    {

    }


    /**
     * Determines if the service is supported or not
     */
    @Override
    public boolean isSupported()
    {
        // Fixed at false, so a caller that checks support first can skip every other method here,
        // since each of them only logs.
        return false;
    }


    @Override
    public void displayCreateMatchUI( int minOpponents, int maxOpponents, boolean allowAutoMatch )
    {
        // The boolean is turned into "true" or "false" to fill the %s slot; for example (1, 3,
        // true) logs displayCreateMatchUI( 1, 3, true ).
        Logger.d( TAG, "displayCreateMatchUI( %d, %d, %s )",
                minOpponents, maxOpponents, allowAutoMatch ? "true" : "false"
        );
    }


    @Override
    public void createMatch( int minPlayers, int maxPlayers, int variant, ArrayList<String> playerIds )
    {
        // Player ids are joined with commas into one %s value, so ids a and b with (2, 4, 0) log
        // createMatch( 2, 4, 0, a,b ).
        Logger.d( TAG, "createMatch( %d, %d, %d, %s )", minPlayers, maxPlayers, variant, TextUtils.join( ",", playerIds ) );
    }


    @Override
    public void loadMatch( String matchId )
    {
        Logger.d( TAG, "loadMatch( %s )", matchId );
    }


    @Override
    public void loadMatches( int[] statuses )
    {
        // The statuses array is not part of the message, so every call logs the same text.
        Logger.d( TAG, "loadMatches()" );
    }


    @Override
    public void cancelMatch( String matchId )
    {
        Logger.d( TAG, "cancelMatch( %s )", matchId );
    }


    @Override
    public void declineInvitation( String invitationId )
    {
        Logger.d( TAG, "declineInvitation( %s )", invitationId );
    }


    @Override
    public void dismissInvitation( String invitationId )
    {
        Logger.d( TAG, "dismissInvitation( %s )", invitationId );
    }


    @Override
    public void acceptInvitation( String invitationId )
    {
        Logger.d( TAG, "acceptInvitation( %s )", invitationId );
    }


    @Override
    public void dismissMatch( String matchId )
    {
        Logger.d( TAG, "dismissMatch( %s )", matchId );
    }


    @Override
    public void takeTurn( String matchId, byte[] matchData, String pendingPartcpantId )
    {
        // Match data bytes are shown as ... rather than printed; only the match id and the pending
        // participant id appear.
        Logger.d( TAG, "takeTurn( %s, ..., %s )", matchId, pendingPartcpantId );
    }


    @Override
    public void leaveMatchDuringTurn( String matchId, String pendingPartcpantId )
    {
        Logger.d( TAG, "leaveMatchDuringTurn( %s, %s )", matchId, pendingPartcpantId );
    }


    @Override
    public void leaveMatch( String matchId )
    {
        Logger.d( TAG, "leaveMatch( %s )", matchId );
    }


    @Override
    public void finishMatch( String matchId,
                             int matchVersion,
                             int autoMatchCriteria,
                             byte[] matchData,
                             List<ParticipantResult> results )
    {
        // As in takeTurn, the data bytes and the results list are left out of the message; only
        // the id, version and criteria are logged.
        Logger.d( TAG, "finishMatch( %s, %d, %d, ..., ... )", matchId, matchVersion, autoMatchCriteria );
    }


    @Override
    public void finishMatch( String matchId )
    {
        Logger.d( TAG, "finishMatch( %s )", matchId );
    }


    @Override
    public void rematch( String matchId )
    {
        Logger.d( TAG, "rematch( %s )", matchId );
    }


    private IExtensionContext _extContext;

}
