/*
 * Native function that reports whether the controller's browser view is supported, as a boolean
 * FREObject. A false v flag yields false without asking the browser view. An exception is reported
 * through Errors.handleException and null is returned.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class IsSupportedFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			NativeWebViewContext c = (NativeWebViewContext)context;
			boolean isSupported = false;
			if (c.v)
			{
				isSupported = c.controller().browserView().isSupported();
			}
			result = FREObject.newObject( isSupported );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}
}
