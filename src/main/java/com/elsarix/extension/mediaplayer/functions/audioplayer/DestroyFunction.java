/*
 * Asks the controller to destroy the audio player whose id is args[0], and does nothing when the
 * context is disabled. It returns null in every case, so the caller gets no result.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class DestroyFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;

            if (pContext.enabled)
            {

                // Read only when the context is enabled, so a disabled context ignores args
                // entirely.
                String pID = args[0].getAsString();


                pContext.controller().destroyAudioPlayer(pID);
            }

        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return null;
    }

}
