/*
 * Contract for a turn-based multiplayer service that covers creating, loading, taking turns in,
 * leaving, finishing and rematching matches, and handling invitations. Matches and invitations are
 * addressed by string identifiers, and match state travels as raw bytes.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

public interface ITurnBasedMultiplayer
{
	boolean isSupported();

	void displayCreateMatchUI( int minOpponents, int maxOpponents, boolean allowAutoMatch );

	void createMatch( int minPlayers, int maxPlayers, int variant, ArrayList<String> playerIds );

	void loadMatch( String matchId );

	void loadMatches( int[] statuses );

	void cancelMatch( String matchId );

	void declineInvitation( String invitationId );

	void dismissInvitation( String invitationId );

	void acceptInvitation( String invitationId );

	void dismissMatch( String matchId );

	void takeTurn( String matchId, byte[] matchData, String pendingPartcpantId );

	void leaveMatchDuringTurn( String matchId, String pendingPartcpantId );

	void leaveMatch( String matchId );

	/**
	 * This overload finishes a match with its final data and per-participant results, while the
	 * one-argument overload takes only the match identifier.
	 */
	void finishMatch( String matchId, int matchVersion, int autoMatchCriteria, byte[] matchData, List<ParticipantResult> results );

	void finishMatch( String matchId );

	void rematch( String matchId );
}
