package com.elsarix.extension.mediaplayer.remotecommandcenter;

import android.content.Context;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Passes every argument straight to PlayerNotificationManager and adds no behavior.
 * RemoteCommandCenter builds its media notification through this class.
 */
public class CustomPlayerNotificationManager
        extends PlayerNotificationManager
{
    public CustomPlayerNotificationManager( Context context
                                          , String channelId
                                          , int notificationId
                                          , MediaDescriptionAdapter mediaDescriptionAdapter
                                          , CustomActionReceiver customActionReceiver
    )
    {
        super( context, channelId, notificationId, mediaDescriptionAdapter, customActionReceiver );
    }
}
