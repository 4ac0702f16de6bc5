/*
 * Sets the current player's volume from a double argument and returns setVolume's boolean result.
 * It returns false when the context is disabled or no player exists.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetVolumeFunction implements FREFunction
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
				double volume = args[0].getAsDouble();
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					// The double is narrowed to float, and no range check happens here, so any
					// value reaches setVolume at float precision.
					success = player.setVolume((float)volume);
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
