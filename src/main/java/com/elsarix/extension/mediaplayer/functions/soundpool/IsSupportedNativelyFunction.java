package com.elsarix.extension.mediaplayer.functions.soundpool;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class IsSupportedNativelyFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			// Reports false when ctx.enabled is false, without touching the controller. On an exception
			// the result stays null, not false.
			result = FREObject.newObject( ctx.enabled ? ctx.controller().soundPool().isSupported() : false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}

}
