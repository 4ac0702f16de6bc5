/*
 * Returns the page title of the webview with the given id. An empty string replaces the title for
 * an unknown id, and null is returned when v is false or an exception is caught.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class GetTitleFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        // Null unless the v branch completes without throwing.
        FREObject retValue = null;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id                      = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                // The title is read only when a view exists; otherwise the caller gets "" instead.
                retValue                    = FREObject.newObject( nativeWebView == null ? "" : nativeWebView.getTitle() );
            }

        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return retValue;
    }

}
