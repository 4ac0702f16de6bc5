/*
 * Passes log calls to the shared LogUtil, adding MediaPlayerExtension.ID in front of the tag,
 * message and format arguments.
 */
package com.elsarix.extension.mediaplayer.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;

public class Logger
{
	
	public static void d( String tag, String message, Object... args )
	{
		LogUtil.i( MediaPlayerExtension.ID, tag, message, args );
	}
	
	
	public static void i( String tag, String message, Object... args )
	{
        LogUtil.d( MediaPlayerExtension.ID, tag, message, args );
	}
		

}
