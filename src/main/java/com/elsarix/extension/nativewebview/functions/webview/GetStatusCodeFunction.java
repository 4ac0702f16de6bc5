/*
 * Returns the status code reported by the webview with the given id as an int. It gives 0 when no
 * view has that id, and null when v is false or an exception is caught.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetStatusCodeFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Stays null only when v is false or reading the id or building the result throws.
        FREObject retValue = null;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                // 0 is the fallback for a missing view, so a caller cannot tell an unknown id from
                // a view that itself reports 0.
                retValue                    = FREObject.newObject( nativeWebView != null ? nativeWebView.getStatusCode() : 0 );
            }

        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retValue;
    }

}
