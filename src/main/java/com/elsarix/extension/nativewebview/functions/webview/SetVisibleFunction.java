/*
 * Shows or hides one web view. The first argument is the view id and the second is a boolean
 * passed unchanged to setVisible; the caller always gets null back.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetVisibleFunction implements FREFunction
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
				boolean visible = args[1].getAsBool();

				// A lookup that finds no view leaves visibility untouched and raises no error.
				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setVisible( visible );
				}
			}
		}
        catch (Exception e) { Errors.handleException( context, e ); }
		return null;
	}

}
