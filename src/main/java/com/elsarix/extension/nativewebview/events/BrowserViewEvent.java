/*
 * Names the browser-view event types and builds their JSON payload, an object holding a single
 * "cause" string.
 */
package com.elsarix.extension.nativewebview.events;

import org.json.JSONObject;

public class BrowserViewEvent
{
	public static final String		LOADED						= "browserView:loaded";
	public static final String		OPENED						= "browserView:opened";
	public static final String		CLOSED						= "browserView:closed";
	public static final String		READY						= "browserView:ready";
	public static final String		ERROR						= "browserView:error";
	
	public static String formatForEvent()
	{
		return formatForEvent("");
	}
	
	/**
	 * Stores cause under the "cause" key. If building the JSON throws, the exception is dropped
	 * and an empty string is returned.
	 */
	public static String formatForEvent(String cause)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("cause", cause);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		
		return "";
	}
}
