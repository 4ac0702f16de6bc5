package com.elsarix.extension.guava.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.extension.guava.GuavaExtension;

public class Errors
{
	/**
	 * Logs a failure of a native call, whose result then stays null for ActionScript.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( GuavaExtension.ID, "call failed", e );
	}
}
