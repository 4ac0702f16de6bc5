/*
 * Entry point of the in-app billing extension: each createContext call builds a new
 * InAppBillingContext, ignoring the type, and stores it in the static context field where other
 * code can reach it. dispose sets that field back to null.
 */
package com.elsarix.extension.inappbilling;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.elsarix.core.utils.IExtensionContext;

public class InAppBilling
		implements FREExtension
{
	public static final String ID              = "com.elsarix.InAppBilling";
	public static final String VERSION         = "8.0";
	public static final String IMPLEMENTATION  = "Android";



	public static IExtensionContext context         = null;


	public void initialize()
	{
	}


	public FREContext createContext( String type )
	{
		InAppBillingContext ctx = new InAppBillingContext();
		context = ctx;
		return ctx;
	}


	public void dispose()
	{
		context = null;
	}

}
