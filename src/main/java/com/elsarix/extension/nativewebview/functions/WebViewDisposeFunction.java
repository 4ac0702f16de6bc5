/*
 * Native function that disposes the web view whose integer id is the first argument, only when the
 * context's v flag is true. It returns null in every case and passes exceptions to
 * Errors.handleException.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class WebViewDisposeFunction
		implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			NativeWebViewContext c = (NativeWebViewContext)context;
			if (c.v)
			{
				int id = args[0].getAsInt();
				c.controller().disposeWebView( id );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}
	
}
