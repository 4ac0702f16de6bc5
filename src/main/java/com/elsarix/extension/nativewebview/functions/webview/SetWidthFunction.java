/*
 * Sets the width of one web view from an integer argument and hands that width back to the caller
 * as an FREObject.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetWidthFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
        FREObject result = null;
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			if (nwCtx.v)
			{
				int viewId = args[0].getAsInt();
                int width = args[1].getAsInt();
                
                NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setWidth( width );
				}

				// The width is returned whether or not a view matched the id. A null result means
				// either v was false, or reading, looking up or wrapping the value threw and
				// Errors.handleException was called.
				result = FREObject.newObject( width );
			}
        }
        catch (Exception e) { Errors.handleException( context, e ); }
        return result;
	}

}
