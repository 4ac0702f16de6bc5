/*
 * Gives or removes focus on one web view. The first argument picks the view by id, and the second,
 * a boolean, is passed straight to setFocus; null is always returned.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetFocusFunction implements FREFunction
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
				boolean focus = args[1].getAsBool();

				// When no view has this id, the focus flag is read but never applied.
				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setFocus( focus );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
