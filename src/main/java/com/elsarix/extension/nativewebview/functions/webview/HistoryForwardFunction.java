/*
 * Steps the webview with the given id forward one entry in its history. It does nothing when v is
 * false or no view matches, and returns null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class HistoryForwardFunction implements FREFunction
{
    public static final String TAG = "HistoryForwardFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                // args[0] must be an int id; a failed read goes to Errors.handleException with the
                // context.
                int id = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);
                if (nativeWebView != null)
                {
                    // Called without checking canGoForward first; CanGoForwardFunction answers
                    // that question as a separate call.
                    nativeWebView.historyForward();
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
