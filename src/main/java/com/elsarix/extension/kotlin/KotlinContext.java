/*
 * AIR extension context for the Kotlin extension. It maps three names that ActionScript can call
 * to their native functions and creates a KotlinController bound to this context.
 */
package com.elsarix.extension.kotlin;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ControllerContext;
import com.elsarix.extension.kotlin.controller.KotlinController;
import com.elsarix.extension.kotlin.functions.ImplementationFunction;
import com.elsarix.extension.kotlin.functions.IsSupportedFunction;
import com.elsarix.extension.kotlin.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class KotlinContext
        extends ControllerContext<KotlinController>
{
    public     static final String TAG             = "KotlinContext";


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // The keys are the names the ActionScript side calls; renaming one breaks that call.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "isSupported", new IsSupportedFunction() );
        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );

        return functions;
    }


    @Override
    protected KotlinController createController()
    {
        // The controller's constructor receives this context, so the controller is tied to this
        // context instance.
        return new KotlinController( this );
    }

}
