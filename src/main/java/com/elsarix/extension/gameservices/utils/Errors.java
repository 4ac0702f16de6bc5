package com.elsarix.extension.gameservices.utils;

import android.util.Log;

import com.elsarix.extension.gameservices.GameServicesExtension;

public class Errors
{
	/**
	 * Logs a failure of a native call or a service task.
	 */
	public static void handleException( Exception e )
	{
		Log.e( GameServicesExtension.ID, "call failed", e );
	}
}
