package com.elsarix.core.utils;

import android.util.Log;

/**
 * Logs under the extension's ID, so one extension's lines can be filtered together. The message
 * is a String.format pattern when arguments are given.
 */
public class LogUtil
{
	public static void d( String extensionId, String tag, String format, Object... args )
	{
		Log.d( extensionId, message( tag, format, args ) );
	}


	public static void i( String extensionId, String tag, String format, Object... args )
	{
		Log.i( extensionId, message( tag, format, args ) );
	}


	private static String message( String tag, String format, Object... args )
	{
		return tag + "::" + ((args == null || args.length == 0) ? format : String.format( format, args ));
	}
}
