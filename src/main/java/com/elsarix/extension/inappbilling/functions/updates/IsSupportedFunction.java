/*
 * Tells the runtime whether in-app updates are supported, as a boolean FREObject. The answer comes
 * from the service's isInAppUpdatesSupported(). That method is asked only when both a controller
 * and an in-app update object exist; otherwise the result is false.
 */
package com.elsarix.extension.inappbilling.functions.updates;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.inappbilling.InAppBillingContext;
import com.elsarix.extension.inappbilling.utils.Errors;

public class IsSupportedFunction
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
                result = ctx.controller().service().isInAppUpdatesSupported();
            }
            returnValue = FREObject.newObject( result );
        }
        catch (Exception e)
        {
            // On any exception returnValue stays null, so the caller receives null rather than
            // false.
            Errors.handleException( e );
        }

        return returnValue;
    }

}
