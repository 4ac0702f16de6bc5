/*
 * Moves and resizes one web view from a viewport object whose x, y, width and height properties
 * are read as doubles. It then builds a plain Object with the same four properties and returns it.
 */
package com.elsarix.extension.nativewebview.functions.webview;

import android.graphics.Rect;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativewebview.NativeWebViewContext;
import com.elsarix.extension.nativewebview.controller.NativeWebView;
import com.elsarix.extension.nativewebview.utils.Errors;

public class SetViewPortFunction implements FREFunction
{
	@Override
	public FREObject call (FREContext context, FREObject[] args)
	{
        FREObject result = null;
		try
		{
			NativeWebViewContext nwCtx = (NativeWebViewContext) context;
			if (nwCtx.v)
			{
				int viewId = args[0].getAsInt();
				// Each property is truncated toward zero by the int cast, so x = 10.9 becomes 10
				// and -3.7 becomes -3. Width and height go into the Rect's right and bottom
				// fields, and setViewPort receives the Rect as built.
				Rect viewPort = new Rect( (int)(args[1].getProperty("x") .getAsDouble()),
										  (int)(args[1].getProperty("y") .getAsDouble()),
										  (int)(args[1].getProperty("width") .getAsDouble()),
										  (int)(args[1].getProperty("height") .getAsDouble()) );

                NativeWebView nw = nwCtx.controller().getWebView( viewId );
				if (nw != null) {
                    nw.setViewPort( viewPort );
				}

				// The returned Object reads back the same Rect fields the values were stored in,
				// so it echoes the truncated input, for example width 320.5 coming back as 320.
				// This happens even when no view matched the id.
				result = FREObject.newObject( "Object", null );
				result.setProperty( "x",      FREObject.newObject( viewPort.left ) );
				result.setProperty( "y",      FREObject.newObject( viewPort.top ) );
				result.setProperty( "width",  FREObject.newObject( viewPort.right ) );
				result.setProperty( "height", FREObject.newObject( viewPort.bottom ) );
			}
        }
        catch (Exception e) { Errors.handleException( context, e ); }
		return result;
	}

}
