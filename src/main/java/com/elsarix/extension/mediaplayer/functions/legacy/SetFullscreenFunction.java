/*
 * Switches the current player into or out of fullscreen with the given viewportAutoScale flag.
 * Unlike the boolean-returning calls, it always returns null, so callers get no success value.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetFullscreenFunction implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			MediaPlayerContext mpc = ((MediaPlayerContext) context);
			if (mpc.enabled)
			{
				// Both flags are read before the player lookup. When the context is disabled or no
				// player exists, the call does nothing.
				boolean fullscreen			= args[0].getAsBool();
				boolean viewportAutoScale	= args[1].getAsBool();
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					player.setFullscreen( fullscreen, viewportAutoScale );
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		return null;
	}

}
