/*
 * Native function that asks the controller's browser view to prepare and returns its boolean
 * result as an FREObject. A false v flag returns false without preparing. Any exception is
 * reported and null is returned.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class PrepareFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		FREObject result = null;
		try
		{
			NativeWebViewContext c = (NativeWebViewContext)context;
			boolean success = false;
			if (c.v)
			{
				success = c.controller().browserView().prepare();
			}
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}
}
