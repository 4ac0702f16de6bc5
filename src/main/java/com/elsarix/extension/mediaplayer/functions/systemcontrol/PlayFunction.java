package com.elsarix.extension.mediaplayer.functions.systemcontrol;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PlayFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			// There is no ctx.enabled check. Any failure is passed to Errors with the context, and null
			// is returned.
			ctx.controller().systemControl().play();
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}
}
