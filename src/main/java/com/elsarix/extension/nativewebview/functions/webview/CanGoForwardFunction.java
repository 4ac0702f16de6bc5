/*
 * Reports whether the webview with the given integer id can step forward in its history. The view
 * is found through the controller, and false is returned when no view matches.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class CanGoForwardFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Null reaches the caller only when v is false or an exception is caught, never for an
        // unknown id.
        FREObject retValue = null;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                // For an id with no view the && stops at the null test, so canGoForward is never
                // called on null.
                retValue                    = FREObject.newObject( (nativeWebView != null && nativeWebView.canGoForward()) );
            }

        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retValue;
    }

}
