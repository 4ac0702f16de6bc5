/*
 * Returns the cookie string of the webview with the given id, or "{}" when v is false or no view
 * matches. Unlike most handlers here, it builds the result outside the v check, so the caller gets
 * "{}" rather than null in that case.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetCookiesFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retValue = null;
        try
        {
        	// Default that is returned unchanged whenever no view supplies cookies.
        	String cookies = "{}";
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id = args[0].getAsInt();

                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);

                if (nativeWebView != null)
                {
                	cookies = nativeWebView.getCookies();
                }
            }
            // Runs on every path that does not throw, so only an exception leaves retValue null.
            retValue = FREObject.newObject( cookies );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return retValue;
    }

}
