/*
 * Scrolls the webview with the given id up one page, animated or not according to the second
 * argument. It does nothing for a false v or an unknown id, and returns null.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class PageUpFunction implements FREFunction
{
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id = args[0].getAsInt();
                // A non-boolean second argument makes getAsBool throw, and that exception is
                // handled by Errors together with the context.
                boolean animated = args[1].getAsBool();
                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);
                if (nativeWebView != null)
                {
                    // It is reached only for a registered view, and the flag is passed on
                    // unchanged.
                    nativeWebView.pageUp( animated );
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
