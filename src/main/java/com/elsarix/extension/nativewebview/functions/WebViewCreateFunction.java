/*
 * Native function that copies a bounds object (args[0]) into a Rect and an options object
 * (args[1]) into a WebViewOptions. It then asks the controller to create a web view and returns
 * the value createWebView gives back, wrapped as an FREObject. When the context's v flag is false,
 * nothing is created and null is returned.
 */
package com.elsarix.extension.nativewebview.functions;

import android.graphics.Color;
import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.WebViewOptions;
import com.elsarix.extension.nativewebview.utils.Errors;

public class WebViewCreateFunction
		implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
		FREObject returnedID = null;
		try
		{
			NativeWebViewContext c = (NativeWebViewContext)context;
			if (c.v)
			{
				WebViewOptions options = new WebViewOptions();
				
				// Every property is read before anything is created. If any read throws, the
				// exception goes to Errors.handleException, no view is created and null is
				// returned.
				options.allowInlineMediaPlayback 		= args[1].getProperty("allowInlineMediaPlayback").getAsBool();
				options.mediaPlaybackRequiresUserAction = args[1].getProperty("mediaPlaybackRequiresUserAction").getAsBool();
				options.allowZooming					= args[1].getProperty("allowZooming").getAsBool();
				options.allowScrolling					= args[1].getProperty("allowScrolling").getAsBool();
				options.scrollBarStyle					= args[1].getProperty("scrollBarStyle").getAsString();
				
				// Keeps only the low 24 bits and formats them as six hex digits, so the parsed
				// colour is always opaque. For example, 0x80FF0000 becomes "#FF0000" and parses to
				// 0xFFFF0000.
				options.backgroundColour = Color.parseColor(String.format("#%06X", (0xFFFFFF & args[1].getProperty("backgroundColour").getAsInt())));
				options.backgroundEnabled				= args[1].getProperty("backgroundEnabled").getAsBool();
				options.bounces							= args[1].getProperty("bounces").getAsBool();
				
				options.cachePolicy						= args[1].getProperty("cachePolicy").getAsInt();
				options.disableLongPressGestures		= args[1].getProperty("disableLongPressGestures").getAsBool();
				options.geolocationEnabled				= args[1].getProperty("geolocationEnabled").getAsBool();
				options.geolocationUsageDescription		= args[1].getProperty("geolocationUsageDescription").getAsString();
				options.linkTargetAction				= args[1].getProperty("linkTargetAction").getAsString();
				
				
				// Each double is cast to int, truncating toward zero, so an x of 10.7 becomes 10.
				Rect rect = new Rect(
						(int)args[0].getProperty("x").getAsDouble(),
						(int)args[0].getProperty("y").getAsDouble(),
						(int)args[0].getProperty("width").getAsDouble(),
						(int)args[0].getProperty("height").getAsDouble()
				);

				returnedID = FREObject.newObject( c.controller().createWebView( rect, options ) );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return returnedID;
	}
}
