package com.elsarix.extension.inappbilling.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBilling;
import com.elsarix.extension.inappbilling.utils.Errors;

public class ImplementationFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null if the object cannot be created, so the caller then receives null.
		FREObject result = null;
		try
		{
			result = FREObject.newObject( InAppBilling.IMPLEMENTATION );
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		return result;
	}
}
