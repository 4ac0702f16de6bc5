/*
 * Builds a MediaInfo from the fields of the object in the first argument and hands it to the
 * remote command center's setNowPlayingInfo. Title, artist, duration and current time are read
 * without checks, the icon only when present, and artwork is converted from bitmap data to a
 * bitmap. It always returns null, and failures go with the context to Errors.handleException.
 */
package com.elsarix.extension.mediaplayer.functions.remotecommandcenter;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.remotecommandcenter.MediaInfo;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class SetNowPlayingInfoFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            final MediaPlayerContext ctx = (MediaPlayerContext) context;
            if (ctx.enabled)
            {
                MediaInfo info = null;
                // A null first argument is not skipped: setNowPlayingInfo is still called, with a
                // null MediaInfo.
                if (args[ 0 ] != null)
                {
                    info = new MediaInfo();

                    info.title        = args[ 0 ].getProperty( "title" ).getAsString();
                    info.artist       = args[ 0 ].getProperty( "artist" ).getAsString();
                    info.duration     = args[ 0 ].getProperty( "duration" ).getAsDouble();
                    info.currentTime  = args[ 0 ].getProperty( "currentTime" ).getAsDouble();
                    // An absent icon property leaves icon null; the property is fetched twice,
                    // once for the test and once for the value.
                    info.icon         = (args[ 0 ].getProperty( "icon" ) == null) ? null : args[ 0 ].getProperty( "icon" ).getAsString();

                    FREObject obj = args[ 0 ].getProperty( "artwork" );
                    if (obj != null)
                    {
                        // The cast needs artwork to be bitmap data; any other object throws before
                        // setNowPlayingInfo runs, so nothing is set.
                        info.artwork = FREImageUtils.bitmapDataToBitmap( (FREBitmapData) obj );
                    }
                }

                ctx.controller().remoteCommandCenter().setNowPlayingInfo( info );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return null;
    }
}
