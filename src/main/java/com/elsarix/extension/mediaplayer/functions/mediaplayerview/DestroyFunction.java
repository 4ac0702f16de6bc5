/*
 * Destroys the player whose id string is in args[0] through the context's controller and returns
 * the controller's boolean outcome. A disabled context returns false without touching the
 * controller, and an exception goes to Errors.handleException, leaving a null result.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class DestroyFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            // Default returned when the context is disabled.
            boolean destroyed = false;
            
            if (c.enabled)
            {
                String id = args[0].getAsString();
                
                destroyed = c.controller().destroyMediaPlayer(id);
            }
            
            result = FREObject.newObject( destroyed );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
