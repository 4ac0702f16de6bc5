/*
 * Log helpers that forward to LogUtil with GuavaExtension.ID as the first argument, so each Guava
 * log line carries that id with the caller's tag.
 */
package com.elsarix.extension.guava.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.guava.GuavaExtension;

public class Logger
{
	public static void d( String tag, String format, Object... args )
	{
		LogUtil.d( GuavaExtension.ID, tag, format, args );
	}


	public static void i( String tag, String format, Object... args )
	{
		LogUtil.i( GuavaExtension.ID, tag, format, args );
	}

}
