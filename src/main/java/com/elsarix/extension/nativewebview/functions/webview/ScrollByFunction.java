/*
 * Forwards a relative scroll request to one web view. Arguments are read in the order id, x
 * offset, y offset, animated flag, and the matching view is scrolled by that amount; null is
 * always returned.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ScrollByFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			if (nwCtx.v)
			{
				// All four arguments are read before the lookup. With fewer than four arguments
				// the array access throws, Errors.handleException receives it, and nothing
				// scrolls.
				int viewId = args[0].getAsInt();
				double x = args[1].getAsDouble();
				double y = args[2].getAsDouble();
				boolean animated = args[3].getAsBool();

				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.scrollBy( x, y, animated );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
