/*
 * Runs a script in the webview with the given id and returns the string from evaluateJavascript.
 * When no view has that id, an empty string is returned instead.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class EvaluateJavascriptFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        // Null is returned only when v is false or an exception is caught.
        FREObject retValue = null;
        try
        {
            NativeWebViewContext nativeContext = (NativeWebViewContext) context;
            if (nativeContext.v)
            {
                int id = args[0].getAsInt();
                // The script is read before the view lookup, so a bad second argument fails even
                // for an unknown id.
                String script = args[1].getAsString();

                NativeWebView nativeWebView = nativeContext.controller().getWebView(id);

                // Default for an unknown id: for example, id 7 with no registered view gives the
                // caller "" rather than null.
                String result = "";
                if (nativeWebView != null)
                {
                    result = nativeWebView.evaluateJavascript(script);
                }
                retValue = FREObject.newObject( result );
            }

        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }

        return retValue;
    }

}
