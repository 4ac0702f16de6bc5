package com.elsarix.extension.inappbilling;

import com.elsarix.core.utils.IExtensionContext;

public class InAppBilling
{
	public static final String ID              = "com.elsarix.InAppBilling";
	public static final String VERSION         = "8.0";
	public static final String IMPLEMENTATION  = "Android";



	/**
	 * Starts as null, so readers must handle null until a context is assigned.
	 */
	public static IExtensionContext context         = null;

}
