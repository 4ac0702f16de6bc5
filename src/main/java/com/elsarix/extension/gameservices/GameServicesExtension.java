package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GameServicesExtension implements FREExtension
{
    public static final String     ID              = "com.elsarix.GameServices";
    public static final String     VERSION         = "1.0";
    public static final String     IMPLEMENTATION  = "Android";

    public void initialize()
	{
	}


	public FREContext createContext( String type )
	{
		return new GameServicesContext();
	}


	public void dispose()
	{
	}
}
