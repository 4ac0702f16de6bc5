/*
 * Names the web view event types and turns a NativeWebView plus event details into JSON strings.
 * Each formatter puts the view's identifier under "id", adds its own fields and returns the
 * serialised object. Exceptions inside the try are swallowed: most formatters then return an empty
 * string, and the success formatter returns "{}".
 */
package com.elsarix.extension.nativewebview.events;

import com.elsarix.extension.nativewebview.controller.NativeWebView;

import org.json.JSONObject;

public class NativeWebViewEvent
{
    public static final String	INITIALISED                 = "initialised";
    public static final String	COMPLETE                    = "complete";
    public static final String  ERROR						= "error";
    public static final String  FOCUS_IN					= "focus:in";
    public static final String  FOCUS_OUT					= "focus:out";
    public static final String  DRAWVIEWPORT_COMPLETE		= "drawViewportComplete";
    public static final String  LOCATION_CHANGE				= "locationChange";
	public static final String  LOCATION_CHANGING			= "locationChanging";
	public static final String  JAVASCRIPT_RESPONSE			= "javascriptResponse";
	public static final String  JAVASCRIPT_MESSAGE			= "javascriptMessage";
	public static final String  LINK_BLOCKED				= "linkBlocked";
	
    
    /**
     * Needs a non-null webView. Reading identifier on null throws NullPointerException inside the
     * try, so the caller gets an empty string rather than JSON.
     */
    public static String formatWebViewForCompleteEvent(NativeWebView webView, String requestURL)
    {
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("requestURL", requestURL);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * errorCode is stored as a JSON number, not a string, alongside the "id" and "error" keys.
	 */
	public static String formatWebViewForErrorEvent(NativeWebView webView, int errorCode, String error)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("errorCode", errorCode);
			obj.put("error", error);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * Carries only the view's "id"; nothing else about the focus change is included.
	 */
	public static String formatWebViewForFocusEvent(NativeWebView webView)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	public static String formatWebViewForLocationChangeEvent(NativeWebView webView, String requestURL)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("requestURL", requestURL);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * Unlike the location-change payload, this one carries both URLs, under "currentURL" and
	 * "requestURL".
	 */
	public static String formatWebViewForLocationChangingEvent(NativeWebView webView, String currentUrl, String requestUrl)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("currentURL", currentUrl);
			obj.put("requestURL", requestUrl);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * The message is stored as one string value, so JSON text passed in arrives quoted and escaped
	 * rather than as a nested object.
	 */
	public static String formatWebViewForJavascriptMessage(NativeWebView webView, String message)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("message", message);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	public static String formatWebViewForJavascriptResponse(NativeWebView webView, String response)
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("id", webView.identifier);
			obj.put("response", response);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		return "";
	}
	
	
	/**
	 * The only formatter that accepts a null webView. It then omits "id" and emits just the flag,
	 * e.g. {"success":true}. On failure it returns "{}", so callers still get parseable JSON.
	 */
	public static String formatWebViewForSuccessEvent(NativeWebView webView, boolean success)
	{
		try
		{
			JSONObject obj = new JSONObject();
			if (webView != null) {
				obj.put("id", webView.identifier);
			}
			obj.put("success", success);
			return obj.toString();
		}
		catch (Exception e)
		{
		}
		
		return "{}";
	}
}
