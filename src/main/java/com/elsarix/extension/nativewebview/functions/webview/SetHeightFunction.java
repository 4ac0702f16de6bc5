/*
 * Sets the height of one web view from an integer argument and returns that same height to the
 * caller as an FREObject.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetHeightFunction implements FREFunction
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
                int height = args[1].getAsInt();
                
                NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setHeight( height );
				}

                // The height is echoed even when no view matched the id, so a returned value does
                // not show that it was applied. The result stays null only when v is false or an
                // exception occurs.
                result = FREObject.newObject( height );
			}
        }
        catch (Exception e) { Errors.handleException( context, e ); }
        return result;
	}

}
