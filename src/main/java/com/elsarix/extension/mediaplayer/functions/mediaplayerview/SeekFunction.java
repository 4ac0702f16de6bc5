/*
 * Seeks the player named by args[0] to a time given in seconds in args[1]. It returns seekTo's
 * boolean result, or false when the context is disabled or no player matches. Exceptions go to
 * Errors.handleException and yield null.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SeekFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean sought = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                // Seconds become whole milliseconds rounded down: 2.5 gives 2500, and 1.2345 gives
                // floor(1234.5) = 1234. The int cast saturates values outside the int range and
                // turns NaN into 0.
                int timeMS = (int)Math.floor( args[1].getAsDouble() * 1000 );
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    sought = mediaPlayer.seekTo( timeMS );
                }
            }
            
            result = FREObject.newObject( sought );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
