/*
 * Creates an audio player from an ActionScript options object and returns the new player's id as a
 * string. The three option properties are copied into AudioPlayerOptions, the controller builds
 * the player, and later calls pass this id back to find it.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayerOptions;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class CreateFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            // Stays empty when the context is disabled, so the caller gets an empty id and no
            // player is made.
            String playerId = "";
            if (pContext.enabled)
            {
                AudioPlayerOptions options = new AudioPlayerOptions();
                // args[0] must carry backgroundAudioEnabled, playbackSpeedEnabled and audioOutput;
                // if reading any of them throws, createAudioPlayer is skipped and null is
                // returned.
                options.backgroundAudioEnabled = args[0].getProperty("backgroundAudioEnabled").getAsBool();
                options.playbackSpeedEnabled = args[0].getProperty("playbackSpeedEnabled").getAsBool();
                options.audioOutput = args[0].getProperty("audioOutput").getAsString();

                playerId = pContext.controller().createAudioPlayer(options);
            }

            result = FREObject.newObject(playerId);
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
