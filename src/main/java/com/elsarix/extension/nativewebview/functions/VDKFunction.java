/*
 * Native function that passes a string key and an int from its arguments to VDK.v, stores the
 * boolean outcome in the context's v field and returns it. Most of the other functions check that
 * field before acting.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.nativewebview.NativeWebViewContext;

public class VDKFunction
        implements FREFunction
{
    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        Boolean result = false;
        try
        {
            String key = args[0].getAsString();
            int dep = args[1].getAsInt();
            result = VDK.v( context.getActivity(), key, dep );
        }
        catch (Exception e) 
        {
        }
        finally
        {
            // Runs even when reading the arguments or VDK.v throws, so any failure leaves v set to
            // false.
            NativeWebViewContext c = (NativeWebViewContext)context;
            c.v = result;
        }
        
        try
        {
            return FREObject.newObject( result );
        }
        catch (Exception e) {}
        
        // Reached only if wrapping the result in an FREObject throws.
        return null;
    }
}
