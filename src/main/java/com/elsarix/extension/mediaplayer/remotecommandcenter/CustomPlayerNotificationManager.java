/*
 * Builds the library's player notification manager with the library's own notification drawables
 * for the small icon and every transport button, so callers pass only the context, channel,
 * notification id and the three callback objects.
 */
package com.elsarix.extension.mediaplayer.remotecommandcenter;

import android.content.Context;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.R;

public class CustomPlayerNotificationManager
        extends PlayerNotificationManager
{
    public CustomPlayerNotificationManager( Context context
                                          , String channelId
                                          , int notificationId
                                          , MediaDescriptionAdapter mediaDescriptionAdapter
                                          , NotificationListener notificationListener
                                          , CustomActionReceiver customActionReceiver
    )
    {
        // The drawables follow the superclass constructor's order: small icon, then play, pause,
        // stop, rewind, fast forward, previous and next.
        super( context, channelId, notificationId, mediaDescriptionAdapter, notificationListener, customActionReceiver,
               R.drawable.exo_notification_small_icon, R.drawable.exo_notification_play, R.drawable.exo_notification_pause,
               R.drawable.exo_notification_stop, R.drawable.exo_notification_rewind, R.drawable.exo_notification_fastforward,
               R.drawable.exo_notification_previous, R.drawable.exo_notification_next, null );
    }
}
