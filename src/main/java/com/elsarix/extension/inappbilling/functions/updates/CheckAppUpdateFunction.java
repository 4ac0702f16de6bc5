/*
 * Answers a runtime request to check for an app update with a boolean FREObject. The value comes
 * from the controller's in-app update service and is false when either is missing. An exception is
 * passed to Errors.handleException, and null is returned.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class CheckAppUpdateFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject returnValue = null;
        try
        {
            // The context must be an InAppBillingContext; otherwise the cast throws into the catch
            // below, and the caller gets null.
            InAppBillingContext ctx = (InAppBillingContext) context;

            boolean result = false;
            if (ctx.controller() != null && ctx.controller().service().inAppUpdates() != null)
            {
                result = ctx.controller().service().inAppUpdates().checkAppUpdate();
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
