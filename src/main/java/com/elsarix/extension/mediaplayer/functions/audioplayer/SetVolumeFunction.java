/*
 * Sets the volume of the player with the id in args[0] from the double in args[1], and returns the
 * player's Boolean result.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetVolumeFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            // Stays false unless the context is enabled and getAudioPlayer finds a player;
            // otherwise it takes setVolume's own return value.
            boolean status = false;
            if (pContext.enabled)
            {
                String pID = args[0].getAsString();
                // No range check happens here, so a value such as 1.5 or -1 reaches setVolume as
                // is.
                double volume = args[1].getAsDouble();

                AudioPlayer player = pContext.controller().getAudioPlayer(pID);

                if (player != null)
                {
                    status = player.setVolume(volume);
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
