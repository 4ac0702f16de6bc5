/*
 * Native function that asks the achievements service to show its achievements UI. The result is
 * never assigned, so ActionScript always gets null, and any exception is only logged.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class DisplayUIFunction
		implements FREFunction
{
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			GameServicesContext ctx = (GameServicesContext) context;
			ctx.controller().achievements().displayAchievementsUI();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}
}
