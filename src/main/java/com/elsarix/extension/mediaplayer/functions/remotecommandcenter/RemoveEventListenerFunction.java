package com.elsarix.extension.mediaplayer.functions.remotecommandcenter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.utils.Errors;

/**
 * Removes the listener for the event type named by the first argument. Always returns null,
 * whether the call succeeds, is skipped or fails.
 */
public class RemoveEventListenerFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            final MediaPlayerContext context1 = (MediaPlayerContext) context;
            // When v is false the call is skipped and no error is raised.
            if (context1.enabled)
            {
                final String eventType = args[ 0 ].getAsString();
                context1.controller().remoteCommandCenter().removeEventListener( eventType );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }
}
