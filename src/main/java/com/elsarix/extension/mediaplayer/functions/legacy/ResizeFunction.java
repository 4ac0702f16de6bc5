/*
 * Moves and resizes the existing player's view. It passes five positional arguments to
 * resizePlayer and returns the boolean result as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class ResizeFunction implements FREFunction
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
				// The order is x, y, width, height, viewportAutoScale. All five are read before
				// the player lookup, so a short or mistyped argument list throws and returns null
				// even when no player exists.
				int x		= args[0].getAsInt();
				int y		= args[1].getAsInt();
				int width	= args[2].getAsInt();
				int height	= args[3].getAsInt();
				boolean viewportAutoScale	= args[4].getAsBool();
				
				MediaPlayer player = mpc.controller().getPlayer();
				if (player != null)
				{
					success = player.resizePlayer( x, y, width, height, viewportAutoScale );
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
