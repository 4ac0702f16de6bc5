/*
 * Returns whether the webview with the given id is visible. It answers false when v is false or no
 * view matches, and null only when an exception is caught.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetVisibleFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject retValue = null;
        try
        {
            // Default answer that stays false unless a matching view reports otherwise.
            boolean visible = false;
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                if (nativeWebView != null)
                {
                    visible = nativeWebView.getVisible();
                }
            }
            // This runs outside the v check, so a false v still gives the caller a false Boolean
            // rather than null.
            retValue = FREObject.newObject( visible );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retValue;
    }

}
