/*
 * Starts playback on the player with the id in args[0], passing the loop count from args[1], and
 * returns the player's Boolean result.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PlayFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            // Stays false when the context is disabled or no player matches the id.
            boolean status = false;
            if (pContext.enabled)
            {
                String pID = args[0].getAsString();
                // The loop count goes to play unchanged, with no range check here. If getAsInt
                // cannot read args[1] as an int, it throws and playback is skipped.
                int loops = args[1].getAsInt();

                AudioPlayer player = pContext.controller().getAudioPlayer(pID);

                if (player != null)
                {
                    status = player.play(loops);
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
