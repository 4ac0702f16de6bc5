/*
 * Native function that builds NativeWebViewOptions from the userAgent property of the first
 * argument and passes them to the controller's initialisePlatform.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class InitialisePlatformFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        // Runs without checking c.v. Any failure, such as a missing args[0] or userAgent, is
        // reported and null is returned.
        try
        {
            NativeWebViewContext c = (NativeWebViewContext)context;

			NativeWebViewOptions options = new NativeWebViewOptions();
			// Only userAgent is read here; every other options field keeps its constructor value.
			// If this read fails, initialisePlatform is never called.
			options.userAgent = args[0].getProperty("userAgent").getAsString();
			
			c.controller().initialisePlatform( options );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
