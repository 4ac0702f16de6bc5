/*
 * Returns the constant string "Android" as the implementation name. If building the FREObject
 * fails, the context and exception go to Errors.handleException, and null is returned.
 */
package com.elsarix.extension.kotlin.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.kotlin.utils.Errors;

public class ImplementationFunction
        implements
        FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( "Android" );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
