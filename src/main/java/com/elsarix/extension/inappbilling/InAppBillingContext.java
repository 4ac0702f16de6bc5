/*
 * AIR extension context for in-app updates. It registers the native functions that ActionScript
 * calls by name and creates the InAppBillingController, which owns the service those functions
 * reach. The context passes itself down to the controller and its services, so events they
 * dispatch travel back through it.
 */
package com.elsarix.extension.inappbilling;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ControllerContext;
import com.elsarix.extension.inappbilling.controller.InAppBillingController;
import com.elsarix.extension.inappbilling.functions.ImplementationFunction;
import com.elsarix.extension.inappbilling.functions.VersionFunction;
import com.elsarix.extension.inappbilling.functions.updates.CheckAppUpdateFunction;
import com.elsarix.extension.inappbilling.functions.updates.IsSupportedFunction;
import com.elsarix.extension.inappbilling.functions.updates.StartAppUpdateFunction;

import java.util.HashMap;
import java.util.Map;

public class InAppBillingContext
        extends ControllerContext<InAppBillingController>
{
    public     static final String TAG             = "InAppBillingContext";


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // The keys are the names the ActionScript side calls; renaming one breaks that call.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        functions.put( "version", new VersionFunction() );
        functions.put( "implementation", new ImplementationFunction() );

        // The in-app update functions share an inAppUpdates_ prefix, which keeps them apart from
        // the version and implementation calls.
        functions.put( "inAppUpdates_isSupported", new IsSupportedFunction() );
        functions.put( "inAppUpdates_checkAppUpdate", new CheckAppUpdateFunction() );
        functions.put( "inAppUpdates_startAppUpdate", new StartAppUpdateFunction() );

        return functions;
    }


    @Override
    protected InAppBillingController createController()
    {
        // Building the controller builds InAppBillingService, which reads the context's activity
        // right away to create the update manager.
        return new InAppBillingController( this );
    }

}
