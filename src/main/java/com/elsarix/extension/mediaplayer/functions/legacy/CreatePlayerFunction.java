/*
 * Handles the native-extension call that creates the player. It reads eight positional arguments
 * into a MediaPlayerOptions, passes them to the context's controller, and returns the controller's
 * boolean answer as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions.legacy;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class CreatePlayerFunction implements FREFunction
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
				// Argument order is fixed: path, autoPlay, controls, x, y, width, height,
				// viewportAutoScale. A shorter array or a wrong type throws and is caught, so the
				// call returns null instead of false.
				MediaPlayerOptions settings = new MediaPlayerOptions();
				settings.path				= args[0].getAsString();
				settings.autoPlay			= args[1].getAsBool();
				settings.controls			= args[2].getAsString();
				settings.x					= args[3].getAsInt();
				settings.y					= args[4].getAsInt();
				settings.width				= args[5].getAsInt();
				settings.height				= args[6].getAsInt();
				settings.viewportAutoScale	= args[7].getAsBool();

				success = mpc.controller().createPlayer( settings );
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
