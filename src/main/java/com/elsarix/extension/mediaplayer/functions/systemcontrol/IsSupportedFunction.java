/*
 * Native handler that asks the controller's system control whether it is supported and returns
 * that boolean as an FREObject.
 */
package com.elsarix.extension.mediaplayer.functions.systemcontrol;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class IsSupportedFunction implements FREFunction
{

	@Override
	public FREObject call( final FREContext context, final FREObject[] args )
	{
		FREObject result = null;
		try
		{
			// Unlike the sound pool functions, there is no ctx.enabled check here.
			MediaPlayerContext ctx = (MediaPlayerContext) context;
			
			result = FREObject.newObject( ctx.controller().systemControl().isSupported() );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e);
		}

		return result;
	}

}
