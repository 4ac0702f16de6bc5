package com.elsarix.extension.mediaplayer.events;

import org.json.JSONObject;

public class MediaErrorEvent
{
	/**
	 * The player's identifier with the error's code and message, as {"id":...,"errorCode":...,"error":...}.
	 */
	public static String formatForEvent( String id, int errorCode, String message )
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put( "id", id == null ? "" : id );
			obj.put( "errorCode", errorCode );
			obj.put( "error", message == null ? "" : message );
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}


	/**
	 * An android.media.MediaPlayer error: its "what" code, with the "extra" code in the message.
	 */
	public static String formatForEvent( int what, int extra )
	{
		return formatForEvent( "", what, String.valueOf( extra ) );
	}
}
