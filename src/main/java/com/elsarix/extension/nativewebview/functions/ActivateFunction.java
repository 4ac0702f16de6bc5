/*
 * Native function that activates the controller only when the context's v flag, set by
 * VDKFunction, is true. It always returns null and reports any exception through
 * Errors.handleException.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ActivateFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
			NativeWebViewContext c = (NativeWebViewContext)context;
			if (c.v)
			{
				c.controller().activate();
			}
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }

}
