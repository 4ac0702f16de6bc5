/*
 * Native function that opens a URL in the controller's browser view with colour and animation
 * settings, and returns whether that succeeded. Without the v flag it returns false and opens
 * nothing. On any exception it reports the error and returns null.
 */
package com.elsarix.extension.nativewebview.functions.browser;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.browser.BrowserViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class OpenWithURLFunction implements FREFunction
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
				String url = args[0].getAsString();
                BrowserViewOptions options = new BrowserViewOptions();
                // All four values are copied as plain ints with no masking or conversion. Each one
                // must be readable before openWithUrl is called.
                options.primaryColour = args[1].getProperty("primaryColour").getAsInt();
                options.secondaryColour = args[1].getProperty("secondaryColour").getAsInt();
                options.animationIn = args[1].getProperty("animationIn").getAsInt();
                options.animationOut = args[1].getProperty("animationOut").getAsInt();
				success = c.controller().browserView().openWithUrl( url, options );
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
