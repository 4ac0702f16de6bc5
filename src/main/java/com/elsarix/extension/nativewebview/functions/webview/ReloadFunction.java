/*
 * Reads a view id from the first argument, looks up that web view through the context's controller
 * and calls reload on it. The call returns null in every case, including after an exception is
 * handed to Errors.handleException.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class ReloadFunction implements FREFunction
{
	public static final String TAG = "ReloadFunction";
	
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			// While v is false the arguments are not read and nothing is looked up.
			if (nwCtx.v)
			{
				int viewId = args[0].getAsInt();
                
				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null)
				{
					nw.reload();
				}
			}
		}
        catch (Exception e)			{ Errors.handleException( context, e ); }
		return null;
	}

}
