/*
 * Returns, as an ActionScript Number, the playback position reported by the player whose id is
 * args[0].
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class PositionFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            // It stays 0.0 when the context is disabled or no player has that id.
            double position = 0.0;
            if (pContext.enabled)
            {
                // The id is read only when the context is enabled, so a disabled context answers
                // 0.0 even when no arguments are passed.
                String pID = args[0].getAsString();

                AudioPlayer player = pContext.controller().getAudioPlayer(pID);

                if (player != null)
                {
                    position = player.position();
                }
            }
            // Any exception thrown earlier, including a failed cast of context to
            // MediaPlayerContext, skips this line, and the method returns null.
            result = FREObject.newObject( position );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
