package com.elsarix.extension.mediaplayer.functions.sound;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

/**
 * Unloads the sound id in the first argument and returns the sound pool's result.
 */
public class UnloadFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            // Stays false when v is false. If anything throws, null is returned rather than false.
            boolean result = false;

            MediaPlayerContext context1 = (MediaPlayerContext) context;
            if (context1.enabled)
            {
                int soundId = args[0].getAsInt();

                result = context1.controller().soundPool().unload( soundId );
            }

            ret = FREObject.newObject( result );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return ret;
    }
}
