/*
 * Seeks the current player to a position given as a double. It returns whether seekTo succeeded,
 * or false when the context is disabled or no player exists.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SeekFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext mpc = ((MediaPlayerContext) context);
			boolean success = false;
			if (mpc.enabled)
			{
				double position = args[0].getAsDouble();
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					// The position is scaled by 1000 and floored, so 12.3456 becomes 12345 and
					// -0.0005 becomes -1. Values beyond the int range saturate at
					// Integer.MAX_VALUE or MIN_VALUE in the cast.
					success = player.seekTo( (int) Math.floor(position * 1000) );
				}
			}

			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
