/*
 * AIR extension entry point. Each createContext call builds a new KotlinContext and stores it in
 * the static context field, replacing any earlier one. dispose clears that field, and initialize
 * does nothing.
 */
package com.elsarix.extension.kotlin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KotlinExtension
        implements FREExtension

{

    /**
     * Extension identifier; the Logger in this package passes it to LogUtil as the log group.
     */
    public static String ID = "com.jetbrains.kotlin";

    public static KotlinContext context;


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Constructor
     * <p>
     * ----------------------------------------------------------------------
     */

    public KotlinExtension()
    {

    }


    @Override
    public void initialize()
    {

    }


    @Override
    public FREContext createContext( String id )
    {
        context = new KotlinContext();
        return context;
    }


    @Override
    public void dispose()
    {
        context = null;
    }

}
