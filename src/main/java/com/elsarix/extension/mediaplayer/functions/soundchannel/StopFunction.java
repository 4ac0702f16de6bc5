/*
 * Native entry point that stops the stream whose id is in the first argument through the
 * controller's sound pool and returns the pool's boolean result.
 */
package com.elsarix.extension.mediaplayer.functions.soundchannel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class StopFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            // Stays false when enabled is false. If anything throws, null is returned rather than false.
            boolean success = false;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                // The stream id is the one PlayFunction returned, not a sound id from
                // LoadFileFunction.
                int streamId = args[0].getAsInt();

                success = ctx.controller().soundPool().stop( streamId );
            }

            ret = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            // Only the exception is handed over, without the context, and ret stays null.
            Errors.handleException( e );
        }

        return ret;
    }
}
