/*
 * Native entry point that asks the controller's remote command center to unregister for control
 * events; it takes no arguments and always returns null.
 */
package com.elsarix.extension.mediaplayer.functions.remotecommandcenter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class UnregisterForControlEventsFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            final MediaPlayerContext ctx = (MediaPlayerContext) context;
            // When enabled is false nothing is unregistered and no error is reported.
            if (ctx.enabled)
            {
                ctx.controller().remoteCommandCenter().unregisterForControlEvents();
            }
        }
        catch (Exception e)
        {
            // The cast at the top is inside the try, so a context that is not a MediaPlayerContext
            // also lands here instead of propagating.
            Errors.handleException( context, e );
        }
        return null;
    }
}
