/*
 * Serves as the AIR extension entry point: createContext builds a NativeWebViewContext and keeps
 * it in a static field, and dispose clears that field.
 */
package com.elsarix.extension.nativewebview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NativeWebViewExtension
        implements FREExtension
{
	
	public static String ID         = "com.elsarix.NativeWebView";

    public static NativeWebViewContext context;
	
	@Override
	public void initialize() 
	{    		
	}

	@Override
    public FREContext createContext(String contextType)
    {
        // Ignores contextType; each call replaces the previously stored context.
        context = new NativeWebViewContext();
        return context;
    }
	
	@Override
    public void dispose() 
	{
        context = null;
	}

}
