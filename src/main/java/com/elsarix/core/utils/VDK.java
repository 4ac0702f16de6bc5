package com.elsarix.core.utils;

import android.app.Activity;

/**
 * The licence check behind the "vV2" function. No key is accepted here, so the functions gated on
 * it stay refused.
 */
public class VDK
{
	public static boolean v( Activity activity, String key, int dep )
	{
		return false;
	}
}
