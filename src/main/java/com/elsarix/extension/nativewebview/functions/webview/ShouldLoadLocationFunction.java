/*
 * Passes a boolean to one web view through shouldLoadLocation, with the view id in the first
 * argument and the flag in the second. The call itself always returns null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ShouldLoadLocationFunction implements FREFunction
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
				boolean shouldLoad = args[1].getAsBool();

				// If the id resolves to no view, the flag is dropped without any error being
				// reported.
				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.shouldLoadLocation( shouldLoad );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
