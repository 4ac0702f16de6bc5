package com.elsarix.extension.mediaplayer.utils;

import android.util.Log;

import com.adobe.fre.FREContext;

/**
 * Reports exceptions that the extension's calls catch. The context may be null.
 */
public class Errors
{
	private static final String TAG = "Errors";


	public static void handleException( FREContext context, Exception e )
	{
		handleException( e );
	}


	public static void handleException( Throwable e )
	{
		Logger.d( TAG, "%s", Log.getStackTraceString( e ) );
	}
}
