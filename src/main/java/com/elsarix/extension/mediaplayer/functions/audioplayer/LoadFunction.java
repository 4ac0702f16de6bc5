/*
 * Loads the media at the path in args[1] into the player whose id is args[0], and returns the
 * player's load result as a Boolean.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class LoadFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            // Stays false when the context is disabled or the id matches no player, so the caller
            // sees false for these cases as well as for a false from load.
            boolean status = false;
            if (pContext.enabled)
            {
                String pID = args[0].getAsString();
                // Both arguments are read before the lookup, so a missing args[1] throws even when
                // the id is unknown.
                String path = args[1].getAsString();

                AudioPlayer player = pContext.controller().getAudioPlayer(pID);

                if (player != null)
                {
                    status = player.load(path);
                }
            }
            result = FREObject.newObject( status );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
