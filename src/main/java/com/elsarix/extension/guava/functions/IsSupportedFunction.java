/*
 * Native function that answers whether the extension is supported: true on Android API level 14
 * (Ice Cream Sandwich) or later, so API 10 gives false and API 21 gives true. Arguments are
 * ignored.
 */
package com.elsarix.extension.guava.functions;

import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.guava.utils.Errors;

public class IsSupportedFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH );
        }
        catch ( Exception e )
        {
            // On failure the error is reported through Errors and the caller gets null.
            Errors.handleException( context, e );
        }
        return result;
    }
}
