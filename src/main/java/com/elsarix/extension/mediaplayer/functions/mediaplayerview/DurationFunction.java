/*
 * Looks up a player by the id in args[0] and returns its duration() as a Number. A disabled
 * context and an id the lookup does not match both yield 0, so the caller cannot tell them from a
 * zero-length item. Exceptions go to Errors.handleException and the result is null.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class DurationFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            double duration = 0;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                // A null lookup keeps the 0 default instead of throwing.
                if (mediaPlayer != null)
                {
                    duration = mediaPlayer.duration();
                }
            }
            
            result = FREObject.newObject( duration );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
