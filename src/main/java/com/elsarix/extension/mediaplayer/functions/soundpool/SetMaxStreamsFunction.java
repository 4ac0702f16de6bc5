/*
 * Native handler that passes an int from the first argument to the sound pool's setMaxStreams and
 * returns its boolean outcome as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions.soundpool;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetMaxStreamsFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			// Stays false when ctx.enabled is false, so callers then get false rather than null.
			boolean r = false;
			if (ctx.enabled)
			{
				// A missing or non-int first argument throws, and the catch then leaves result
				// null rather than false.
				int maxStreams = args[0].getAsInt();
				r = ctx.controller().soundPool().setMaxStreams( maxStreams );
			}
			result = FREObject.newObject( r );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}

}
