/*
 * Builds the JSON payload for a media progress event from a player identifier, a position and a
 * duration.
 */
package com.elsarix.extension.mediaplayer.events;

import org.json.JSONObject;

public class MediaProgressEvent
{
	/**
	 * The player's identifier with its position and duration, as {"id":...,"position":...,"duration":...}.
	 */
	public static String formatForEvent( String id, double position, double duration )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "id", id == null ? "" : id );
			// A NaN or infinite position or duration makes org.json throw, so the method then
			// returns an empty string.
			obj.put( "position", position );
			obj.put( "duration", duration );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
}
