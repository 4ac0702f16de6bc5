/*
 * Adobe AIR native extension context for the Guava extension. getFunctions maps three names to
 * function objects, and createController builds the GuavaController bound to this context.
 */
package com.elsarix.extension.guava;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ControllerContext;
import com.elsarix.extension.guava.controller.GuavaController;
import com.elsarix.extension.guava.functions.ImplementationFunction;
import com.elsarix.extension.guava.functions.IsSupportedFunction;
import com.elsarix.extension.guava.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class GuavaContext
        extends ControllerContext<GuavaController>
{
    public     static final String TAG             = "GuavaContext";
    public     static final String IMPLEMENTATION  = "Android";
    public     static final String VERSION         = "1.0";


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map is built on each call. Its keys are the names used to call the native
        // functions, so renaming a key changes what callers must use.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported", new IsSupportedFunction() );
        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );

        return functions;
    }


    @Override
    protected GuavaController createController()
    {
        return new GuavaController( this );
    }

}
