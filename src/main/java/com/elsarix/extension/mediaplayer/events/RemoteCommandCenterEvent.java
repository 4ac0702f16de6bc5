package com.elsarix.extension.mediaplayer.events;

public class RemoteCommandCenterEvent
{
	/**
	 * A control event carries nothing but its code: an empty JSON object.
	 */
	public static String formatForEvent()
	{
		return "{}";
	}
}
