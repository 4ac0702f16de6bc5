package com.elsarix.extension.mediaplayer.events;

import org.json.JSONObject;

public class AudioPlayerEvent
{
	/**
	 * The player's identifier as {"id":...}, or an empty string if the JSON can't be built.
	 */
	public static String formatForEvent( String id )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "id", id );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
}
