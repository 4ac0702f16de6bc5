/*
 * Loads a new path into the existing player through the context's controller and returns whether
 * load succeeded. It never creates a player itself.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class LoadFunction implements FREFunction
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
				// The path is read before the player check. A missing or non-string argument
				// therefore throws and yields null even when no player exists.
				String path = args[0].getAsString();
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					success = player.load( path );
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
