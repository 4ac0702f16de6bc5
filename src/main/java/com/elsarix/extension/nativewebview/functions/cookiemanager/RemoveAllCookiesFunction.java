/*
 * Clears every cookie through the controller's cookie manager, but only when the context's v flag
 * is set; the caller always gets null back.
 */
package com.elsarix.extension.nativewebview.functions.cookiemanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class RemoveAllCookiesFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            // The cast assumes the runtime passes the extension's own context; any other type
            // throws ClassCastException, which the catch below sends to Errors.
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                nativeContext.controller().cookieManager().removeAllCookies();
            }
        }
        catch (Exception e)
        {
            // Unlike the webview handlers here, this call passes only the exception and not the
            // context.
            Errors.handleException( e );
        }
        
        return null;
    }

}
