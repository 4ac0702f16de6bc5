/*
 * Builds a MediaPlayerOptions from the single options object passed in args[0], asks the context's
 * controller to create a player from it, and hands the returned id back as a string FREObject.
 * When the context's enabled flag is false, no player is made and an empty string is returned. Any
 * exception, including a failed cast of the context, is passed to Errors.handleException and the
 * call returns null.
 */
package com.elsarix.extension.mediaplayer.functions.mediaplayerview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.MediaPlayerContext;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;
import com.elsarix.extension.mediaplayer.utils.Errors;

public class CreateFunction implements FREFunction {

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try {
            MediaPlayerContext c = (MediaPlayerContext) context;
            
            // Stays empty unless a player is created, so a disabled context still yields a valid
            // string result.
            String id = "";

            if (c.enabled) {
                MediaPlayerOptions options = new MediaPlayerOptions();

                options.backgroundAudioAllowed = args[0].getProperty( "backgroundAudioAllowed" ).getAsBool();
                options.remoteControlEventsEnabled = args[0].getProperty( "remoteControlEventsEnabled" ).getAsBool();
                options.controlsEnabled = args[0].getProperty( "controlsEnabled" ).getAsBool();
                options.controls = args[0].getProperty( "controls" ).getAsString();
                options.autoPlay = args[0].getProperty( "autoPlay" ).getAsBool();
                options.backgroundColour = args[0].getProperty("backgroundColour").getAsInt();

                // The viewport sub-object is fetched again for each of the four coordinates, and
                // x, y, width and height are all read as ints; a failure in any read happens
                // before createMediaPlayer, so no player is made.
                options.x = args[0].getProperty("viewport").getProperty("x").getAsInt();
                options.y = args[0].getProperty("viewport").getProperty("y").getAsInt();
                options.width = args[0].getProperty("viewport").getProperty("width").getAsInt();
                options.height = args[0].getProperty("viewport").getProperty("height").getAsInt();

                options.viewportAutoScale = args[0].getProperty("viewportAutoScale").getAsBool();

                id = c.controller().createMediaPlayer(options);
            }
            
            result = FREObject.newObject( id );
        }
        catch (Exception e) {
            Errors.handleException( context, e );
        }
        return result;
    }

}
