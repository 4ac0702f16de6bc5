/*
 * Forwards debug messages to LogUtil.d under the extension's ID, keeping the caller's tag and
 * format arguments.
 */
package com.elsarix.extension.gameservices.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.gameservices.GameServicesExtension;

public class Logger
{
	public static void d( String tag, String format, Object... args )
	{
		LogUtil.d( GameServicesExtension.ID, tag, format, args );
	}
}
