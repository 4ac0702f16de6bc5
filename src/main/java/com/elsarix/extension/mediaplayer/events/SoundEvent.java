package com.elsarix.extension.mediaplayer.events;

import org.json.JSONObject;

public class SoundEvent
{
	/**
	 * A sound's identifier, as {"id":...}.
	 */
	public static String formatForEvent( int soundIdentifier )
	{
		return format( "id", soundIdentifier );
	}


	/**
	 * The stream (sound channel) a sound plays on, as {"channel":...}.
	 */
	public static String formatForChannelEvent( int streamIdentifier )
	{
		return format( "channel", streamIdentifier );
	}


	private static String format( String key, int value )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( key, value );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
}
