/*
 * Switches the player named by args[0] into or out of fullscreen using the flag in args[1], with
 * args[2] saying whether to keep the aspect ratio. The outcome is setFullscreen's boolean, or
 * false when the context is disabled or no player matches. Exceptions go to Errors.handleException
 * and the result is null.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetFullscreenFunction implements FREFunction {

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
                boolean fullscreen = args[1].getAsBool();
                // Both flags are read before the lookup, so a missing argument throws even for an
                // unknown id.
                boolean maintainAspectRatio = args[2].getAsBool();
                
                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    set = mediaPlayer.setFullscreen( fullscreen, maintainAspectRatio );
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
