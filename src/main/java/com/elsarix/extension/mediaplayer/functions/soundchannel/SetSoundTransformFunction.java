/*
 * Native entry point that reads a stream id and a pan-and-volume object, turns them into left and
 * right volumes and passes them to the sound pool's setSoundTransform, returning its boolean
 * result.
 */
package com.elsarix.extension.mediaplayer.functions.soundchannel;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

/**
 * Sets a playing stream's per-side volume from a pan and volume object. Returns the sound pool's
 * result, or false when enabled is false.
 */
public class SetSoundTransformFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            boolean result = false;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                int streamId = args[0].getAsInt();
                // The second argument is dereferenced without a null check, so a null transform
                // throws, lands in the handler and the call returns null.
                double pan = args[1].getProperty( "pan" ).getAsDouble();
                double volume = args[1].getProperty( "volume" ).getAsDouble();

                // Left gets (1-panL)*volume and right panL*volume, so the two sides add up to
                // volume. For volume 0.8: pan 0 gives 0.4 each; pan 0.5 gives left 0.2, right 0.6;
                // pan -1 gives left 0.8, right 0.
                double panL = (pan + 1.0) / 2.0;

                result = ctx.controller().soundPool().setSoundTransform( streamId, (float) ((1.0-panL) * volume), (float) (volume * panL), 1f );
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
