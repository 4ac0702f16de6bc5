/*
 * Reports the current player's playback position as an FREObject number, or 0 when the context is
 * disabled or no player exists.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PositionFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext mpc = ((MediaPlayerContext) context);
			double position = 0;

			// getPlayer is called again on the next line, so the null check holds only if the
			// player does not change between the two calls.
			if (mpc.enabled && mpc.controller().getPlayer() != null)
			{
				position = mpc.controller().getPlayer().position();
			}

			result = FREObject.newObject( position );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
