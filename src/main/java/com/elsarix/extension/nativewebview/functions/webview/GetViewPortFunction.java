/*
 * Builds an ActionScript Object with x, y, width and height from the Rect that the webview with
 * the given id reports as its viewport. If v is false or no view matches the id, no object is
 * created and the caller gets null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetViewPortFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args)
    {
        FREObject retValue = null;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );

                if (nativeWebView != null)
                {
                    Rect viewPort = nativeWebView.getViewPort();
                    // Constructing the class "Object" with no arguments gives a plain ActionScript
                    // Object, so the four properties can be set on it one by one.
                    retValue = FREObject.newObject("Object", null);
                    retValue.setProperty("x", FREObject.newObject(viewPort.left));
                    retValue.setProperty("y", FREObject.newObject(viewPort.top));
                    // Width and height are copied straight from the Rect's right and bottom fields
                    // with no subtraction. For example, Rect(10, 20, 300, 400) gives x 10, y 20,
                    // width 300 and height 400.
                    retValue.setProperty("width", FREObject.newObject(viewPort.right));
                    retValue.setProperty("height", FREObject.newObject(viewPort.bottom));
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retValue;
    }

}
