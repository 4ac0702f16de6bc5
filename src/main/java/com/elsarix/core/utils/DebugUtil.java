package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
	/** The bundle's keys and values for a log line; "null" for no bundle. */
	public static String bundleToString( Bundle bundle )
	{
		if (bundle == null)
		{
			return "null";
		}
		StringBuilder s = new StringBuilder( "Bundle{" );
		for (String key : bundle.keySet())
		{
			s.append( ' ' ).append( key ).append( '=' ).append( bundle.get( key ) ).append( ';' );
		}
		return s.append( " }" ).toString();
	}
}
