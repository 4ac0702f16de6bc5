package com.elsarix.extension.mediaplayer.utils;

import android.content.Context;

public class AppUtils
{
	/**
	 * The application's label, as the launcher shows it.
	 */
	public static String getApplicationName( Context context )
	{
		return context.getPackageManager().getApplicationLabel( context.getApplicationInfo() ).toString();
	}
}
