/*
 * Holds the settings for one native web view as public fields, and translates the LOAD_* cache
 * policy constants into Android WebSettings cache modes and into matching HTTP Cache-Control
 * header values through two static helpers.
 */
package com.elsarix.extension.nativewebview;

import android.webkit.WebSettings;

public class WebViewOptions
{
	public boolean allowInlineMediaPlayback = false;
	public boolean mediaPlaybackRequiresUserAction = true;
	public boolean allowZooming = true;
	public boolean allowScrolling = true;
	public String scrollBarStyle = "default";
	public int backgroundColour = 0xCCCCCC;
	public boolean backgroundEnabled = true;
	public boolean bounces = true;
	
	/**
	 * LOAD_DEFAULT is declared further down, but static final constants can be referenced here
	 * before their textual declaration.
	 */
	public int cachePolicy = LOAD_DEFAULT;		///< Cache policy (see constants)
	
	public boolean disableLongPressGestures = false;
	
	public boolean geolocationEnabled = false;
	public String geolocationUsageDescription = "";

	public String linkTargetAction;
	
	//---------------------------------------------------------------------
	// Cache Policy
	//
	public static final int LOAD_DEFAULT					= -1;       ///< Default loading behaviour
	public static final int LOAD_CACHE_ELSE_NETWORK			= 1;        ///< Return cached data else load data from network
	public static final int LOAD_NO_CACHE						= 2;        ///< Ignore cache and load data from network
	public static final int LOAD_CACHE_ONLY					= 3;        ///< Return cached data else fail
	
	
	
	/**
	 * Maps each LOAD_* constant to the WebSettings mode of the same name. Any unrecognised value,
	 * such as 0 or 7, reaches the default label, which falls through into the LOAD_DEFAULT case.
	 */
	static public int webSettingsCachePolicy( int cachePolicy )
	{
		int webSettingsPolicy = WebSettings.LOAD_DEFAULT;
		switch (cachePolicy)
		{
			default:
			case LOAD_DEFAULT:
				webSettingsPolicy = WebSettings.LOAD_DEFAULT;
				break;
				
			case LOAD_CACHE_ELSE_NETWORK:
				webSettingsPolicy = WebSettings.LOAD_CACHE_ELSE_NETWORK;
				break;
				
			case LOAD_NO_CACHE:
				webSettingsPolicy = WebSettings.LOAD_NO_CACHE;
				break;
				
			case LOAD_CACHE_ONLY:
				webSettingsPolicy = WebSettings.LOAD_CACHE_ONLY;
				break;
		}
		return webSettingsPolicy;
	}
	
	
	/**
	 * Returns the Cache-Control header value for the policy, for example "no-cache" for
	 * LOAD_NO_CACHE. LOAD_DEFAULT and any unknown value hit the default branch, which keeps the
	 * initial empty string.
	 */
	static public String cacheControlString( int cachePolicy )
	{
		String cacheControl = "";
		switch (cachePolicy)
		{
			default:
				break;
				
			case LOAD_CACHE_ELSE_NETWORK:
				cacheControl = "max-age=60";
				break;
				
			case LOAD_NO_CACHE:
				cacheControl = "no-cache";
				break;
				
			case LOAD_CACHE_ONLY:
				cacheControl = "only-if-cached";
				break;
		}
		return cacheControl;
	}
	
}
