/*
 * Moves and resizes a player's view. args[0] is the id, args[1] to args[4] are x, y, width and
 * height as ints, and args[5] is a scale-to-fit flag. All six are read before the lookup, so a
 * short argument array fails even for an unknown id. The result is resizePlayer's boolean, false
 * when disabled or unmatched, and null after an exception handled by Errors.handleException.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class ResizeFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            boolean resized = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                int x = args[1].getAsInt();
                int y = args[2].getAsInt();
                int width = args[3].getAsInt();
                int height = args[4].getAsInt();
                boolean scaleToFitScreen = args[5].getAsBool();

                MediaPlayer mediaPlayer = c.controller().getMediaPlayer( id );
                if (mediaPlayer != null)
                {
                    resized = mediaPlayer.resizePlayer( x, y, width, height, scaleToFitScreen );
                }
            }
            
            result = FREObject.newObject( resized );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
