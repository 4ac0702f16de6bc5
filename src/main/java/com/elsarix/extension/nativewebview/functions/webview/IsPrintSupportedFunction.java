/*
 * Reports whether the webview with the given id supports printing. It answers false when v is
 * false or no view matches, and null only when an exception is caught.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class IsPrintSupportedFunction implements FREFunction
{
    public static final String TAG = "IsPrintSupportedFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject retValue = null;
        // Declared before the try, so it keeps its false default through every path that skips the
        // view.
        boolean supported = false;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id = args[0].getAsInt();
                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);
                if (nativeWebView != null)
                {
                    // Only a registered view is asked, so an unknown id leaves supported at false.
                    supported = nativeWebView.isPrintingSupported();
                }
            }
            // Built outside the v check, so a false v still gives a false Boolean rather than
            // null.
            retValue = FREObject.newObject( supported );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return retValue;
    }

}
