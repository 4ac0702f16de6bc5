/*
 * AIR native extension entry point: each createContext call builds a new MediaPlayerContext and
 * stores it in the static context field, which dispose sets back to null.
 */
package com.elsarix.extension.mediaplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MediaPlayerExtension
		implements FREExtension
{
	
	///
	///	 FREExtension INTERFACE METHODS
	///
	
	public void initialize()
	{
		
	}
	
	public FREContext createContext( String extId )
	{
		context = new MediaPlayerContext();
		
		return context;
	}
	
	public void dispose()
	{
		
		context = null;
	}
	
	
	////////////////////////////////////////////////////////
	//
	//		ATTRIBUTES
	//
	
	
	public static String ID = "com.elsarix.MediaPlayer";
	/**
	 * Shared static, so a later createContext call replaces the earlier context.
	 */
	public static MediaPlayerContext context;

	
}
