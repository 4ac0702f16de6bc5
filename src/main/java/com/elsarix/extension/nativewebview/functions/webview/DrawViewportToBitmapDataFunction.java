/*
 * Asks the webview with the given id to draw its viewport into a bitmap. It does nothing when v is
 * false or no view matches the id, and returns null either way. GetCapturedViewportFunction later
 * reads the captured image from the same view by id.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class DrawViewportToBitmapDataFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                // args[0] must hold an int id; a missing or wrongly typed argument throws and goes
                // to Errors.handleException.
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                if (nativeWebView != null)
                {
                    // Results are not passed back from here, since the function returns null
                    // whatever this call does.
                    nativeWebView.drawViewportToBitmap();
                }
            }

        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return null;
    }

}
