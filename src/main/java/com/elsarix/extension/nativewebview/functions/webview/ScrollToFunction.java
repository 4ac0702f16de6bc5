/*
 * Forwards an absolute scroll request to one web view, reading id, target x, target y and an
 * animated flag from the arguments in that order, and returns null in every case.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ScrollToFunction implements FREFunction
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
				double x = args[1].getAsDouble();
				double y = args[2].getAsDouble();
				boolean animated = args[3].getAsBool();

				// An id that the controller does not resolve to a view is skipped without error,
				// so the call then does nothing.
				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.scrollTo( x, y, animated );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
