/*
 * Pauses the controller's current player and returns the player's boolean result. It returns false
 * when the context is disabled or no player has been created.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PauseFunction implements FREFunction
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
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					success = player.pause();
				}
			}
			// Any exception skips this step and leaves result null, so callers can see three
			// outcomes: true, false or null.
			result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return result;
	}

}
