/*
 * Pauses the player identified by the id string in args[0] and returns pause()'s boolean result.
 * False comes back both when the context is disabled and when the lookup finds no player for the
 * id. Any exception is handed to Errors.handleException, and the method then returns null instead
 * of a boolean.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PauseFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean paused = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                
                // The player is looked up on every call; nothing is kept between calls.
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    paused = mediaPlayer.pause();
                }
            }
            
            result = FREObject.newObject( paused );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
