/*
 * Native entry point that starts a loaded sound in the controller's sound pool and returns the
 * stream id, which the pause, resume, stop and sound-transform functions take as their first
 * argument.
 */
package com.elsarix.extension.mediaplayer.functions.sound;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

/**
 * Plays a loaded sound with the given loop count and returns its stream id. Returns 0 when enabled is
 * false and null if anything throws.
 */
public class PlayFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            int streamId = 0;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                int soundId = args[0].getAsInt();
                int loops   = args[1].getAsInt();
                float leftVolume = 1f;
                float rightVolume = 1f;
                // With no transform object both sides play at volume 1.
                if (args[2] != null)
                {
                    double pan = args[2].getProperty( "pan" ).getAsDouble();
                    double volume = args[2].getProperty( "volume" ).getAsDouble();

                    // panL is the right side's share, 0 at pan -1 and 1 at pan 1; each side gets
                    // twice volume times its share, capped at volume. For volume 0.8: pan 0 gives
                    // 0.8 on both sides; pan 0.5 gives panL 0.75, left min(0.8, 1.6*0.25) = 0.4,
                    // right 0.8; pan 1 gives left 0, right 0.8.
                    double panL = (pan + 1.0) / 2.0;
                    double doubledVolume = 2 * volume;
                    double panVolL = Math.min( volume, doubledVolume * (1.0-panL) );
                    double panVolR = Math.min( volume, doubledVolume * panL );

                    leftVolume = (float) panVolL;
                    rightVolume = (float) panVolR;
                }

                streamId = ctx.controller().soundPool().play( soundId, loops, leftVolume, rightVolume, 1f );
            }

            ret = FREObject.newObject( streamId );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return ret;
    }
}
