/*
 * Native function that ignores its context and arguments and always returns null.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitCacheFunction
		implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		return null;
	}
	
}
