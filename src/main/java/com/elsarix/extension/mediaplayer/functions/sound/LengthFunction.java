/*
 * Native entry point that takes a sound id in the first argument, asks the controller's sound pool
 * for that sound's length, and returns it as an integer object.
 */
package com.elsarix.extension.mediaplayer.functions.sound;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class LengthFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            // Stays 0 when enabled is false. If anything throws, null is returned instead of a number.
            int length = 0;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                // Expects an id of the kind LoadFileFunction returns from soundPool().loadFile.
                int soundId = args[0].getAsInt();

                length = ctx.controller().soundPool().length( soundId );
            }

            ret = FREObject.newObject( length );
        }
        catch (Exception e)
        {
            // Unlike the remote command center functions, the sound functions pass only the
            // exception to the handler, without the context.
            Errors.handleException( e );
        }

        return ret;
    }
}
