/*
 * Native handler that reads a path, width, height and time from four arguments and hands them to
 * ctx.utils().generateThumbnail, returning null in every case.
 */
package com.elsarix.extension.mediaplayer.functions.utils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class GenerateThumbnailFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			// When ctx.enabled is false, no arguments are read and nothing is started.
			if (ctx.enabled)
			{
				String path = args[0].getAsString();
				int w = args[1].getAsInt();
				int h = args[2].getAsInt();
				double time = args[3].getAsDouble();
				
				ctx.utils().generateThumbnail( path, w, h, time );
			}
		}
		catch (Exception e)
		{
			// Missing or wrongly typed arguments throw above and are reported here without the
			// context.
			Errors.handleException( e );
		}
		
		return result;
	}
}
