/*
 * Native entry point that reads an event-type string from the first argument and asks the
 * controller's remote command center to remove its listener for that type. It always returns null,
 * and any failure, including a missing or non-string first argument, goes with the context to
 * Errors.handleException.
 */
package com.elsarix.extension.mediaplayer.functions.remotecommandcenter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class RemoveEventListenerFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            final MediaPlayerContext ctx = (MediaPlayerContext) context;
            // When enabled is false the call is skipped and no error is raised.
            if (ctx.enabled)
            {
                // Reading the argument comes before the call, so a bad first argument throws here
                // and nothing is removed.
                final String eventType = args[ 0 ].getAsString();
                ctx.controller().remoteCommandCenter().removeEventListener( eventType );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }
}
