/*
 * Ties an ExoPlayer player to a media session and a notification, and turns presses on their
 * controls into events sent through the extension context. The constructor builds the session,
 * channel, notification manager and session connector; setPlayer then hands one player, wrapped in
 * PlayerControlDispatcher once registerForControlEvents has run, to both manager and connector.
 * The manager calls back here for title, artist, artwork, launch intent and buttons, read from the
 * MediaInfo stored by setNowPlayingInfo and the listener list. Posted and cancelled notifications
 * are remembered so a service given to setActiveService enters or leaves the foreground whichever
 * arrives first.
 */
package com.elsarix.extension.mediaplayer.remotecommandcenter;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.Resources;
import com.elsarix.extension.mediaplayer.MediaPlayerExtension;
import com.elsarix.extension.mediaplayer.R;
import com.elsarix.extension.mediaplayer.events.RemoteCommandCenterEvent;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.util.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCommandCenter
        implements PlayerNotificationManager.MediaDescriptionAdapter
        , PlayerNotificationManager.NotificationListener
        , PlayerNotificationManager.CustomActionReceiver
        , MediaSessionConnector.MediaMetadataProvider
{
    private final static String TAG              = RemoteCommandCenter.class.getSimpleName();
    private final static int    NOTIFICATION_ID  = 100000001;
    /**
     * Must be the same string for channel creation and the notification manager, or the
     * notification would target a channel that does not exist.
     */
    private static final String CHANNEL_ID       = "mediacontrols";
    /**
     * These four strings are broadcast actions, keys of the map from createCustomActions, entries
     * in getCustomActions' list and the cases of onCustomAction, so all four places must use the
     * same constant.
     */
    public static final  String ACTION_PREV_CUSTOM = "com.google.android.exoplayer.prev.custom";
    public static final  String ACTION_NEXT_CUSTOM        = "com.google.android.exoplayer.next.custom";
    public static final  String ACTION_SKIP_FORWARD       = "com.google.android.exoplayer.skip_forward";
    public static final  String ACTION_SKIP_BACKWARD      = "com.google.android.exoplayer.skip_backward";


    private Context                    _context;
    private IExtensionContext          _extContext;
    private MediaInfo                  _mediaInfo;
    /**
     * The unwrapped player last given to setPlayer, kept so registering or unregistering for
     * control events can re-wrap it.
     */
    private Player                     _player             = null;
    /**
     * Foreground service whose state follows the notification: started on each post, stopped on
     * cancel, and taken out of the foreground when paused through the dispatcher.
     */
    private Service                    _service            = null;
    /**
     * Last posted notification and its id, kept so a service set later can go straight into the
     * foreground; null after a cancel.
     */
    private Notification               _notification       = null;
    private int                        _notificationId;
    private MediaSessionCompat         _mediaSession;
    private CustomPlayerNotificationManager _playerNotificationManager;
    /**
     * Event type strings the extension listens for; duplicates are kept, and getCustomActions
     * checks membership to choose which optional buttons appear.
     */
    private List<String>               _eventListeners;
    private MediaSessionConnector      _mediaSessionConnector;
    /**
     * When true, setPlayer wraps a non-null player in PlayerControlDispatcher so control presses
     * also dispatch events.
     */
    private boolean                    _controlEventsRegistered = false;


    //--------------------------------------
    // LIFECYCLE
    //

    public RemoteCommandCenter()
    {
        // Uses the extension's static context, which must already be set and have an activity,
        // since the other constructor dereferences it at once.
        this( MediaPlayerExtension.context );
    }


    public RemoteCommandCenter( final IExtensionContext context )
    {
        _extContext = context;
        _mediaInfo = null;
        _eventListeners = new ArrayList<>();
        _context = _extContext.getActivity().getApplicationContext();

        //  Create a new MediaSessionCompat
        _mediaSession = new MediaSessionCompat( _extContext.getActivity(), TAG );
        _mediaSession.setActive( true );

        //  Create the required Notification channel
        NotificationUtil.createNotificationChannel(
                _extContext.getActivity()
                , CHANNEL_ID
                , R.string.mediaplayer_mediaNotificationChannelName
                , 0
                , NotificationUtil.IMPORTANCE_LOW
        );
        _playerNotificationManager = new CustomPlayerNotificationManager(
                _extContext.getActivity()
                , CHANNEL_ID
                , NOTIFICATION_ID
                , this
                , this
                , this
        );
        // All built-in buttons are switched off, so the notification shows only the actions
        // getCustomActions returns, including its own play or pause entry.
        _playerNotificationManager.setUseNextAction( false );
        _playerNotificationManager.setUsePreviousAction( false );
        _playerNotificationManager.setUsePlayPauseActions( false );
        _playerNotificationManager.setUseStopAction( false );
        _playerNotificationManager.setUseFastForwardAction( false );
        _playerNotificationManager.setUseRewindAction( false );

        // Linking the session token makes the notification and system media controls work through
        // this one session.
        _playerNotificationManager.setMediaSessionToken( _mediaSession.getSessionToken() );

        // The connector does nothing until setPlayer gives it a player; it then maps session
        // commands to that player and asks getMetadata for metadata.
        _mediaSessionConnector = new MediaSessionConnector( _mediaSession );
        _mediaSessionConnector.setMediaMetadataProvider( this );
    }


    /**
     * No duplicate check and no notification refresh: a newly enabled button shows the next time
     * the manager rebuilds the notification, for example after setNowPlayingInfo.
     */
    public void addEventListener( String type )
    {
        Logger.d( TAG, "addEventListener( %s )", type );
        _eventListeners.add( type );
    }


    @Override
    public PendingIntent createCurrentContentIntent( Player player )
    {
        //  This intent should launch the app on click
        Intent intent = _context.getPackageManager().getLaunchIntentForPackage( _context.getPackageName() );
        intent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        // Request code 0 with update current reuses the same pending intent and refreshes its
        // extras; the immutable flag is required when targeting recent Android versions.
        return PendingIntent.getActivity( _context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }


    @Override
    public Map<String, NotificationCompat.Action> createCustomActions( Context context, int instanceId )
    {
        Logger.d( TAG, "createCustomActions( ... )" );
        // All four actions are built whatever listeners exist; getCustomActions decides which of
        // these keys are shown.
        Map<String, NotificationCompat.Action> actionMap = new HashMap<>();

        //  Create previous action
        final Intent prevIntent = new Intent( ACTION_PREV_CUSTOM ).setPackage( context.getPackageName() );
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast( context, 0, prevIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        NotificationCompat.Action prevAction =
                new NotificationCompat.Action(
                        com.google.android.exoplayer2.ui.R.drawable.exo_notification_previous,
                        context.getString( com.google.android.exoplayer2.ui.R.string.exo_controls_previous_description ),
                        prevPendingIntent
                );
        actionMap.put( ACTION_PREV_CUSTOM, prevAction );

        //  Create next action
        final Intent nextIntent = new Intent( ACTION_NEXT_CUSTOM ).setPackage( context.getPackageName() );
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast( context, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        NotificationCompat.Action nextAction =
                new NotificationCompat.Action(
                        com.google.android.exoplayer2.ui.R.drawable.exo_notification_next,
                        context.getString( com.google.android.exoplayer2.ui.R.string.exo_controls_next_description ),
                        nextPendingIntent
                );
        actionMap.put( ACTION_NEXT_CUSTOM, nextAction );

        //  Create skip forward action
        final Intent skipForwardIntent = new Intent( ACTION_SKIP_FORWARD ).setPackage( context.getPackageName() );
        PendingIntent skipForwardPendingIntent = PendingIntent.getBroadcast( context, 0, skipForwardIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        NotificationCompat.Action skipForwardAction =
                new NotificationCompat.Action(
                        com.google.android.exoplayer2.ui.R.drawable.exo_notification_fastforward,
                        context.getString( com.google.android.exoplayer2.ui.R.string.exo_controls_fastforward_description ),
                        skipForwardPendingIntent
                );
        actionMap.put( ACTION_SKIP_FORWARD, skipForwardAction );

        //  Create skip backward action
        final Intent skipBackwardIntent = new Intent( ACTION_SKIP_BACKWARD ).setPackage( context.getPackageName() );
        PendingIntent skipBackwardPendingIntent = PendingIntent.getBroadcast( context, 0, skipBackwardIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        NotificationCompat.Action skipBackwardAction =
                new NotificationCompat.Action(
                        com.google.android.exoplayer2.ui.R.drawable.exo_notification_rewind,
                        context.getString( com.google.android.exoplayer2.ui.R.string.exo_controls_rewind_description ),
                        skipBackwardPendingIntent
                );
        actionMap.put( ACTION_SKIP_BACKWARD, skipBackwardAction );


        return actionMap;
    }



    public void dispose()
    {
        // Clearing _player first means a later registerForControlEvents has no player to re-wrap.
        _player = null;
        _mediaSession.release();
        _mediaSessionConnector.setPlayer( null );
        _playerNotificationManager.setPlayer( null );
    }


    @Override
    public String getCurrentContentText( Player player )
    {
        // Artist becomes the notification's second line; null leaves it empty when no info has
        // been set.
        if (_mediaInfo != null)
        {
            return _mediaInfo.artist;
        }
        return null;
    }


    @Override
    public String getCurrentContentTitle( Player player )
    {
        Logger.d( TAG, "getCurrentContentTitle(): %s", (_mediaInfo == null ? "null" : _mediaInfo.toString()) );
        if (_mediaInfo != null)
        {
            return _mediaInfo.title;
        }
        return null;
    }


    @Override
    public Bitmap getCurrentLargeIcon( Player player, PlayerNotificationManager.BitmapCallback callback )
    {
        if (_mediaInfo != null)
        {
            // The bitmap is both passed to the callback and returned, so the manager has it for
            // this build; null means no large icon.
            if (_mediaInfo.artwork != null)
            {
                callback.onBitmap( _mediaInfo.artwork );
                return _mediaInfo.artwork;
            }
        }
        return null;
    }


    @Override
    public List<String> getCustomActions( Player player )
    {
        Logger.d( TAG, "getCustomActions( ... )" );

        // List order is button order: previous, skip backward, play or pause, skip forward, next.
        // For example, with only remotecommandcenter:next registered and a playing player, the
        // result is pause then next.
        ArrayList<String> customActions = new ArrayList<>();
        if (_eventListeners.contains( "remotecommandcenter:previous" ))              { customActions.add( ACTION_PREV_CUSTOM ); }
        if (_eventListeners.contains( "remotecommandcenter:skip:backward" ))     { customActions.add( ACTION_SKIP_BACKWARD ); }
        if (player.getPlayWhenReady()) // If the media item will start playing or play is pressed
        {                              // the opposite action will be available (pause/play)
            // These two names are not keys of createCustomActions' map, so they must match the
            // library's own play and pause action names for the manager to find them.
            customActions.add( "com.google.android.exoplayer.pause" );
        }
        else
        {
            customActions.add( "com.google.android.exoplayer.play" );
        }
        if (_eventListeners.contains( "remotecommandcenter:skip:forward" ))      { customActions.add( ACTION_SKIP_FORWARD ); }
        if (_eventListeners.contains( "remotecommandcenter:next" ))              { customActions.add( ACTION_NEXT_CUSTOM ); }
        return customActions;
    }


    /**
     * The now playing info as the media session's metadata; the duration is in seconds, and a
     * negative one is left out.
     */
    @Override
    public MediaMetadataCompat getMetadata( Player player )
    {
        // With no MediaInfo the builder stays empty, so the session gets blank metadata; the
        // player argument is never read, which lets setNowPlayingInfo pass a null player.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        if (_mediaInfo != null)
        {
            builder.putString( MediaMetadataCompat.METADATA_KEY_TITLE, _mediaInfo.title )
                   .putString( MediaMetadataCompat.METADATA_KEY_ARTIST, _mediaInfo.artist )
                   .putBitmap( MediaMetadataCompat.METADATA_KEY_ART, _mediaInfo.artwork );
            if (_mediaInfo.duration >= 0)
            {
                // Seconds become whole milliseconds by truncation: 185.5 s gives 185500 and 1.2345
                // s gives 1234; a duration of 0 is still kept.
                builder.putLong( MediaMetadataCompat.METADATA_KEY_DURATION, (long) (_mediaInfo.duration * 1000) );
            }
        }
        return builder.build();
    }


    @Override
    public void onCustomAction( Player player, String action, Intent intent )
    {
        Logger.d( TAG, "onCustomAction( ..., %s, ... )", action );

        // Previous and next only dispatch events and leave the player unchanged; the two skip
        // actions also move the position by 10 seconds.
        if (ACTION_NEXT_CUSTOM.equals( action ))
        {
            _extContext.dispatchEvent( "remotecommandcenter:next", RemoteCommandCenterEvent.formatForEvent() );
        }
        else if (ACTION_PREV_CUSTOM.equals( action ))
        {
            _extContext.dispatchEvent( "remotecommandcenter:previous", RemoteCommandCenterEvent.formatForEvent() );
        }
        else if (ACTION_SKIP_FORWARD.equals( action ))
        {
            _extContext.dispatchEvent( "remotecommandcenter:skip:forward", RemoteCommandCenterEvent.formatForEvent() );
            // When control events are registered, player is the PlayerControlDispatcher, whose
            // seekTo sees the same window and only seeks, so no extra next or previous event
            // follows. From 42000 ms this seeks to 52000 ms.
            player.seekTo( player.getCurrentWindowIndex(), player.getCurrentPosition() + 10000 );
        }
        else if (ACTION_SKIP_BACKWARD.equals( action ))
        {
            _extContext.dispatchEvent( "remotecommandcenter:skip:backward", RemoteCommandCenterEvent.formatForEvent() );
            // From 42000 ms this seeks to 32000 ms.
            player.seekTo( player.getCurrentWindowIndex(), player.getCurrentPosition() - 10000 );
        }

    }


    @Override
    public void onNotificationCancelled( int notificationId, boolean dismissedByUser )
    {
        Logger.d( TAG, "onNotificationCancelled( %d )", notificationId );

        // The stored notification is cleared so a service set afterwards is not promoted with a
        // stale one; whether the user dismissed it makes no difference.
        _notificationId = notificationId;
        _notification = null;
        if (_service != null)
        {
            _service.stopSelf();
        }
    }


    @Override
    public void onNotificationPosted( int notificationId, Notification notification, boolean ongoing )
    {
        Logger.d( TAG, "onNotificationPosted( %d, ... )", notificationId );

        _notificationId = notificationId;
        // Called on every notification update, so the stored copy and the service's foreground
        // notification carry the latest content.
        _notification = notification;
        if (_service != null)
        {
            _service.startForeground( notificationId, notification );
        }
    }


    public void registerForControlEvents()
    {
        Logger.d( TAG, "registerForControlEvents()" );

        // The flag is set before setPlayer so the current player gets wrapped; with no player yet,
        // it only affects the next setPlayer call.
        _controlEventsRegistered = true;
        setPlayer( _player );
    }


    public void removeEventListener( String type )
    {
        Logger.d( TAG, "removeEventListener( %s )", type );
        // Only the first matching entry is removed, so a type added twice needs two removals; an
        // unknown type does nothing.
        for (int i = 0; i < _eventListeners.size(); ++i)
        {
            if (_eventListeners.get( i ).equals( type ))
            {
                _eventListeners.remove( i );
                return;
            }
        }
    }


    public void setActiveService( Service service )
    {
        // Whichever of service or notification arrives second triggers startForeground: here if a
        // notification is already posted, otherwise in onNotificationPosted.
        if (service != null)
        {
            if (_notification != null)
            {
                service.startForeground( _notificationId, _notification );
            }
        }
        else
        {
            if (_service != null)
            {
                _service.stopSelf();
            }
        }
        _service = service;
    }


    public void setNowPlayingInfo( final MediaInfo mediaInfo )
    {
        Logger.d( TAG, "setNowPlayingInfo( %s )", (mediaInfo == null ? "null" : mediaInfo.toString()) );
        try
        {
            // Stored before anything else, so the callbacks see the new info even if a later step
            // throws; any exception here is caught and dropped.
            _mediaInfo = mediaInfo;

            int iconId = com.google.android.exoplayer2.ui.R.drawable.exo_notification_small_icon;

            // A null mediaInfo clears the stored info and uses the default icon.
            if (mediaInfo != null && mediaInfo.icon != null)
            {
                // The icon is a drawable name in the app's package; if it is absent, or resolves
                // to id 0, the library's small icon is used.
                if (Resources.hasResource( _context.getPackageName(), "drawable", mediaInfo.icon ))
                {
                    Logger.d( TAG, "Using custom icon: %s", mediaInfo.icon );
                    iconId = Resources.getResourceIdByName( _context.getPackageName(), "drawable", mediaInfo.icon );
                    if (iconId == 0)
                    {
                        iconId = com.google.android.exoplayer2.ui.R.drawable.exo_notification_small_icon;
                    }
                }
            }

            _playerNotificationManager.setSmallIcon( iconId );
            // Metadata is pushed to the session directly; getMetadata ignores its player argument,
            // so this works before any player is set.
            _mediaSession.setMetadata( getMetadata( _player ) );
            // Tell the playerNotificationManager to refresh it with the new title, artist and icon.
            _playerNotificationManager.invalidate();
        }
        catch (Exception e)
        {
        }
    }


    public void setPlayer( final Player player )
    {
        try
        {
            _player = player;
            // Wrapping happens only when registered and the player is non-null; a null player
            // passes through and detaches both the manager and the connector, which receive the
            // same object so buttons and session commands take one route.
            Player controlled = (_controlEventsRegistered && player != null) ? new PlayerControlDispatcher( _extContext, player ) : player;
            _playerNotificationManager.setPlayer( controlled );
            _mediaSessionConnector.setPlayer( controlled );
        }
        catch (Exception e)
        {
        }
    }


    public void unregisterForControlEvents()
    {
        Logger.d( TAG, "unregisterForControlEvents( )" );

        try
        {
            // Re-setting the raw player drops the wrapper, so presses reach the player without
            // dispatching events.
            _controlEventsRegistered = false;
            setPlayer( _player );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    //--------------------------------------
    // INTERNAL CLASSES
    //


    public class PlayerControlDispatcher
            extends ForwardingPlayer
    {
        /**
         * Shadows the outer _extContext; when null, play and pause still reach the player but no
         * events are sent. The class is non-static because it reads the outer _service.
         */
        private IExtensionContext _extContext;


        public PlayerControlDispatcher( IExtensionContext context, Player player )
        {
            super( player );
            _extContext = context;
        }


        /**
         * Play, pause and setPlayWhenReady all go through dispatchSetPlayWhenReady, so these three
         * routes send the same events.
         */
        @Override
        public void play()
        {
            dispatchSetPlayWhenReady( getWrappedPlayer(), true );
        }


        @Override
        public void pause()
        {
            dispatchSetPlayWhenReady( getWrappedPlayer(), false );
        }


        @Override
        public void setPlayWhenReady( boolean playWhenReady )
        {
            dispatchSetPlayWhenReady( getWrappedPlayer(), playWhenReady );
        }


        /**
         * Only this two-argument seekTo is intercepted; other ForwardingPlayer methods, including
         * the other seek overloads, go straight to the wrapped player.
         */
        @Override
        public void seekTo( int windowIndex, long positionMs )
        {
            dispatchSeekTo( getWrappedPlayer(), windowIndex, positionMs );
        }


        @Override
        public void stop()
        {
            dispatchStop( getWrappedPlayer(), false );
        }


        public boolean dispatchSeekTo( Player player, int windowIndex, long positionMs )
        {
            Logger.d( TAG, "dispatchSeekTo( ..., %d )", positionMs );

            if (_extContext != null)
            {
                // A change of window is reported as next when it is the player's next window, and
                // as previous for any other window, including jumps further away. With current
                // window 2 and next 3, seekTo(3, 0) sends next and seekTo(0, 0) sends previous.
                if (windowIndex != player.getCurrentWindowIndex())
                {
                    if (windowIndex == player.getNextWindowIndex())
                    {
                        _extContext.dispatchEvent( "remotecommandcenter:next", RemoteCommandCenterEvent.formatForEvent() );
                    }
                    else
                    {
                        _extContext.dispatchEvent( "remotecommandcenter:previous", RemoteCommandCenterEvent.formatForEvent() );
                    }
                    player.seekTo( windowIndex, positionMs );
                }
                else if (positionMs != player.getCurrentPosition())
                {
                    player.getCurrentPosition();
                    // Within the same window only a seek happens, with no event, and a seek to the
                    // current position is skipped.
                    player.seekTo( windowIndex, positionMs );
                }
            }

            return true;
        }


        public boolean dispatchSetPlayWhenReady( Player player, boolean playWhenReady )
        {
            Logger.d( TAG, "dispatchSetPlayWhenReady( ..., %b )", playWhenReady );

            if (_extContext != null)
            {
                // One press sends two events: play or pause first, then togglePlayPause.
                if (playWhenReady)
                {
                    _extContext.dispatchEvent( "remotecommandcenter:play", RemoteCommandCenterEvent.formatForEvent() );
                }
                else
                {
                    _extContext.dispatchEvent( "remotecommandcenter:pause", RemoteCommandCenterEvent.formatForEvent() );
                    // The manager keeps the notification ongoing only while playing, and
                    // stopForeground(false) leaves it visible.
                    if (_service != null)
                    {
                        _service.stopForeground( false );
                    }
                }

                _extContext.dispatchEvent( "remotecommandcenter:togglePlayPause", RemoteCommandCenterEvent.formatForEvent() );
            }

            // The player state is applied after the events, and also when there is no extension
            // context.
            player.setPlayWhenReady( playWhenReady );
            return true;
        }


        public boolean dispatchSetRepeatMode( Player player, int repeatMode )
        {
            Logger.d( TAG, "dispatchSetRepeatMode( ..., %d )", repeatMode );

            player.setRepeatMode( repeatMode );
            return true;
        }


        public boolean dispatchSetShuffleModeEnabled( Player player, boolean shuffleModeEnabled )
        {
            Logger.d( TAG, "dispatchSetShuffleModeEnabled( ..., %b )", shuffleModeEnabled );

            player.setShuffleModeEnabled( shuffleModeEnabled );
            return true;
        }


        public boolean dispatchStop( Player player, boolean reset )
        {
            Logger.d( TAG, "dispatchStop( ..., %b )", reset );

            // The reset flag is only logged; the player is stopped without any event.
            player.stop();
            return true;
        }

    }
}
