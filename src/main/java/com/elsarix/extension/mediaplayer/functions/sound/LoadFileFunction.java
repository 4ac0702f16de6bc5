/*
 * Native entry point that loads the file at the path in the first argument into the controller's
 * sound pool and returns the pool's sound id as an integer object.
 */
package com.elsarix.extension.mediaplayer.functions.sound;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class LoadFileFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject ret = null;
        try
        {
            // Returned unchanged as -1 when enabled is false. If anything throws, null is returned
            // instead.
            int soundId = -1;

            MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                String filePath = args[0].getAsString();

                // The pool's id is returned unaltered; the length, play and unload functions take
                // it as their first argument.
                soundId = ctx.controller().soundPool().loadFile( filePath );
            }

            ret = FREObject.newObject( soundId );
        }
        catch (Exception e)
        {
            // Only the exception is handed over, without the context, and ret stays null.
            Errors.handleException( e );
        }

        return ret;
    }
}
