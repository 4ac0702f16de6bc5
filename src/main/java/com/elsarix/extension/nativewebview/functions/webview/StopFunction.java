/*
 * Calls stop on one web view, chosen by the id in the first argument, and returns null in every
 * case.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class StopFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			if (nwCtx.v)
			{
				int viewId = args[0].getAsInt();

				NativeWebView nw = nwCtx.controller().getWebView( viewId );
				// An unknown id is ignored. Any exception, such as one from an empty argument
				// array, goes to Errors.handleException instead of propagating out of call.
				if (nw != null)
				{
					nw.stop();
				}
			}
		}
        catch (Exception e)			{ Errors.handleException( context, e ); }
		return null;
	}

}
