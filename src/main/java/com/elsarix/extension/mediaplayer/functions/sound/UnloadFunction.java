/*
 * Native entry point that unloads the sound whose id is in the first argument from the
 * controller's sound pool and returns the pool's boolean result.
 */
package com.elsarix.extension.mediaplayer.functions.sound;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class UnloadFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            // Stays false when enabled is false. If anything throws, null is returned rather than false.
            boolean result = false;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                int soundId = args[0].getAsInt();

                // The id is the one LoadFileFunction returned; after unloading, the length and
                // play functions should not be given it.
                result = ctx.controller().soundPool().unload( soundId );
            }

            ret = FREObject.newObject( result );
        }
        catch (Exception e)
        {
            // Only the exception is handed over, without the context, and ret stays null.
            Errors.handleException( e );
        }

        return ret;
    }
}
