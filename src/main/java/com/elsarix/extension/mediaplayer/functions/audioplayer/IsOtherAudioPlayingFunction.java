/*
 * Returns the controller's isOtherAudioPlaying answer as an ActionScript Boolean. Unlike the other
 * player functions, it neither checks pContext.enabled nor reads args. It also passes only the
 * exception, not the context, to Errors.handleException.
 */
package com.elsarix.extension.mediaplayer.functions.audioplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class IsOtherAudioPlayingFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            MediaPlayerContext pContext = (MediaPlayerContext) context;
            result = FREObject.newObject( pContext.controller().isOtherAudioPlaying() );
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
