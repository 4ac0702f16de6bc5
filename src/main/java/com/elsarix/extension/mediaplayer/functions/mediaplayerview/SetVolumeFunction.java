/*
 * Sets the volume of the player named by args[0] to the number in args[1] and returns setVolume's
 * boolean result. The result is false when the context is disabled or no player matches, and null
 * after an exception handled by Errors.handleException.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetVolumeFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean set = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                double volume = args[1].getAsDouble();
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    // The Number arrives as a double and is narrowed to float, which can lose
                    // precision. No range check happens here, so any value is passed through.
                    set = mediaPlayer.setVolume( (float) volume );
                }
            }
            
            result = FREObject.newObject( set );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
