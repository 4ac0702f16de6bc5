/*
 * Native handler that tells the controller's sound pool to dispose of itself when the extension
 * context is enabled, and always returns null to the caller.
 */
package com.elsarix.extension.mediaplayer.functions.soundpool;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class DisposeFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			// When ctx.enabled is false the call does nothing.
			if (ctx.enabled)
			{
				ctx.controller().soundPool().dispose();
			}
		}
		catch (Exception e)
		{
			// Failures are reported through the one-argument Errors call, without the context.
			Errors.handleException( e );
		}
		
		return result;
	}
}
