/*
 * Copies the webview's captured viewport image into a BitmapData supplied by the caller, with
 * FREImageUtils doing the drawing. The image comes from getCapturedViewport on the view found by
 * id. DrawViewportToBitmapDataFunction is the call that asks that view to draw. This function
 * returns null whether or not a view was found.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetCapturedViewportFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                // args[1] must be a BitmapData, or the cast throws ClassCastException, which is
                // caught below. The caller owns this object, and it is passed as the drawing
                // target.
                FREBitmapData bitmapData    = (FREBitmapData)args[1];

                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                if (nativeWebView != null)
                {
                    // Skipped entirely for an unknown id, so the caller's bitmap keeps whatever
                    // pixels it already had.
                    FREImageUtils.drawBitmapToBitmapData( nativeWebView.getCapturedViewport(), bitmapData );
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
