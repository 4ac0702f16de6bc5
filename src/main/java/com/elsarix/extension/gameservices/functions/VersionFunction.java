/*
 * Native function that hands the extension's VERSION constant to ActionScript as an FREObject. A
 * failure to create it is logged, and the call then returns null.
 */
package com.elsarix.extension.gameservices.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesExtension;
import com.elsarix.extension.gameservices.utils.Errors;

public class VersionFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			result = FREObject.newObject( GameServicesExtension.VERSION );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
