/*
 * Starts an in-app update and returns the boolean from startAppUpdate; the first argument chooses
 * the immediate kind. When the controller or update service is missing, false is returned without
 * reading the arguments.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class StartAppUpdateFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;
        try
        {
            InAppBillingContext ctx = (InAppBillingContext) context;

            boolean result = false;
            if (ctx.controller() != null && ctx.controller().service().inAppUpdates() != null)
            {
                // args[0] must be a boolean FREObject. A missing argument or a non-boolean value
                // throws into the catch, which gives a null result.
                boolean isImmediate = args[0].getAsBool();
                result = ctx.controller().service().inAppUpdates().startAppUpdate(isImmediate);
            }
            returnValue = FREObject.newObject( result );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return returnValue;
    }

}
