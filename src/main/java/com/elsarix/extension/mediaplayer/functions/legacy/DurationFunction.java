/*
 * Reports the current player's duration as an FREObject number, or 0 when the context is disabled
 * or no player exists.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class DurationFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext mpc = ((MediaPlayerContext) context);
			double duration = 0;

			if (mpc.enabled && mpc.controller().getPlayer() != null)
			{
				duration = mpc.controller().getPlayer().duration();
			}

			// An exception skips this line, so the caller receives null rather than 0.
			result = FREObject.newObject( duration );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
