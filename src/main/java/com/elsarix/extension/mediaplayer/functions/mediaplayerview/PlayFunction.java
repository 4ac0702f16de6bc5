/*
 * Starts playback of the player whose id is in args[0] by calling its start method, and returns
 * that method's boolean outcome. A disabled context or an unmatched id returns false without
 * further calls. Exceptions are passed to Errors.handleException, leaving the returned object
 * null.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PlayFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean started = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    // The result is the success value start itself reports, not a state read
                    // afterwards.
                    started = mediaPlayer.start();
                }
            }
            
            result = FREObject.newObject( started );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
