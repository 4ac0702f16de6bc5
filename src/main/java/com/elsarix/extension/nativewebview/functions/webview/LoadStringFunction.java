/*
 * Loads an HTML string into the webview with the given id, passing html, baseUrl and historyUrl to
 * loadString in that order. It does nothing when v is false or no view matches, and returns null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class LoadStringFunction implements FREFunction
{
    public static final String TAG = "LoadStringFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                // Four arguments are expected in a fixed order: id, HTML, base URL and history
                // URL.
                int id                      = args[0].getAsInt();
                String html                 = args[1].getAsString();
                String baseUrl              = args[2].getAsString();
                // All four are read before the lookup, so a missing or non-string argument throws
                // even when the id has no view.
                String historyUrl           = args[3].getAsString();

                NativeWebView nativeWebView = nativeContext.controller().getWebView( id );
                if (nativeWebView != null)
                {
                    // Argument order matters here: swapping baseUrl and historyUrl would pass each
                    // URL in the wrong slot without any error.
                    nativeWebView.loadString( html, baseUrl, historyUrl );
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return null;
    }

}
