package com.elsarix.core.utils;

import android.content.Context;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Looks up the application's resources by name, for names that come from ActionScript. The
 * application is reached through the AIR activity.
 */
public class Resources
{
	public static boolean hasResource( String packageName, String type, String name )
	{
		return getResourceIdByName( packageName, type, name ) != 0;
	}


	/** 0 when there is no such resource. */
	public static int getResourceIdByName( String packageName, String type, String name )
	{
		Context context = AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity().getApplicationContext();
		return context.getResources().getIdentifier( name, type, packageName );
	}
}
