/*
 * Entry point of the extension: each createContext call builds a new GuavaContext and keeps it in
 * the static field, replacing any earlier one, until dispose clears it.
 */
package com.elsarix.extension.guava;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GuavaExtension implements FREExtension
{
    public static String           ID      = "com.google.guava";

	public static GuavaContext     context;

    public void initialize()
	{
	}


	public FREContext createContext( String type )
	{
        context = new GuavaContext();
		return context;
	}


	public void dispose()
	{
        context = null;
    }
}
