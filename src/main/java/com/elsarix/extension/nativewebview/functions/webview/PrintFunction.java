/*
 * Starts printing for the webview with the given id. It does nothing when v is false or no view
 * matches, and always returns null to the caller.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class PrintFunction implements FREFunction
{
    public static final String TAG = "PrintFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                // The id is the only argument read; a missing or non-int value throws and goes to
                // Errors.handleException.
                int id = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);
                if (nativeWebView != null)
                {
                    // Called without checking isPrintingSupported, which IsPrintSupportedFunction
                    // exposes as a separate query for callers.
                    nativeWebView.print();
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
