/*
 * Replaces the user agent string of one web view, taking the view id from the first argument and
 * the string from the second, and returns null whatever happens.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetUserAgentFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			if (nwCtx.v)
			{
				int viewId = args[0].getAsInt();
				// An exception from reading either argument goes to Errors.handleException and
				// leaves the view unchanged.
				String userAgent = args[1].getAsString();

				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setUserAgent( userAgent );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
