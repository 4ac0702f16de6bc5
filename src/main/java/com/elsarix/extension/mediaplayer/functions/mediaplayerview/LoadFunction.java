/*
 * Passes the URL string in args[1] to the load method of the player whose id is in args[0],
 * returning load's boolean result. Both arguments are read only when the context is enabled. When
 * it is not, or no player matches the id, false is returned. Exceptions, such as an array too
 * short for args[1], go to Errors.handleException with a null result.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class LoadFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean loaded = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                String url = args[1].getAsString();
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    loaded = mediaPlayer.load(url);
                }
            }
            
            result = FREObject.newObject( loaded );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
