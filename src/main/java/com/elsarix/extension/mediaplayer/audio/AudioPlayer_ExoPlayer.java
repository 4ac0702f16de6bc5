/*
 * Plays one audio source in-process with ExoPlayer and reports its lifecycle as extension events
 * tagged with the player identifier. Control calls mostly flip ExoPlayer's play-when-ready flag,
 * and onPlayerStateChanged does the follow-up work. That work covers requesting or releasing audio
 * focus and the becoming-noisy receiver, dispatching playing or paused events, and starting the
 * 200 ms progress runnable. Looping is done here rather than with ExoPlayer's repeat mode: each
 * end of playback goes through onCompletion, which compares _playbackCount with _loops to restart
 * or finish. The Handler is created without an explicit Looper, so construction needs a thread
 * that has one.
 */
package com.elsarix.extension.mediaplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.events.AudioPlayerEvent;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.events.MediaProgressEvent;
import com.elsarix.extension.mediaplayer.utils.AppUtils;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class AudioPlayer_ExoPlayer implements AudioPlayer, Player.Listener, AudioManager.OnAudioFocusChangeListener
{
    private final static String                 TAG = AudioPlayer_ExoPlayer.class.getSimpleName();

    private IExtensionContext                   _extContext;
    private String                              _identifier;
    private AudioPlayerOptions                  _options;
    private SimpleExoPlayer                     _player;
    private AudioManager                        _audioManager;
    private BroadcastReceiver                   _audioBecomingNoisy;
    private IntentFilter                        _audioBecomingNoisyIntentFilter;
    /**
     * Progress timer. Once posted, the runnable reposts itself every 200 ms with no end, so every
     * path that stops playback removes it explicitly.
     */
    private Handler                             _handler;
    private Runnable                            _runnable;

    /**
     * _loops is the number of extra passes requested by play, and -1 means repeat forever.
     * _playbackCount is the number of passes finished since that play. Both are reset when
     * playback finishes or stop runs.
     */
    private int                                 _playbackCount = 0;
    private int                                 _loops = 0;
    /**
     * True when the last READY callback had play-when-ready set. It guards STATE_ENDED so the
     * completion logic runs only for a pass that actually played.
     */
    private boolean                             _playing = false;


    /*	------------------------------------------------------------------------------------------------	*
     *									CONSTRUCTOR	 														*
     *  ------------------------------------------------------------------------------------------------	*/

    public AudioPlayer_ExoPlayer( IExtensionContext extContext, String identifier, AudioPlayerOptions options )
    {
        _extContext = extContext;
        _identifier = identifier;
        _options = options;

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder( _extContext.getActivity() ).build();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector( _extContext.getActivity(), videoTrackSelectionFactory );


        _player = new SimpleExoPlayer.Builder( _extContext.getActivity().getApplicationContext() ).setTrackSelector( trackSelector ).setBandwidthMeter( bandwidthMeter ).build();
        _player.addListener( this );
        // false tells ExoPlayer not to manage audio focus itself, because this class requests and
        // abandons focus in onPlayerStateChanged.
        _player.setAudioAttributes( playerExoPlayerAttributesFromOptions(), false );

        //
        // Audio manager for playback
        //

        this._audioManager = (AudioManager) _extContext.getActivity().getSystemService( Context.AUDIO_SERVICE );
        this._audioBecomingNoisy = new AudioBecomingNoisy();
        // Created here but registered only while focus is being held, in requestAudioFocus, and
        // unregistered in releaseAudioFocus.
        this._audioBecomingNoisyIntentFilter = new IntentFilter( AudioManager.ACTION_AUDIO_BECOMING_NOISY );

        //
        // Progress handler
        //

        this._handler = new Handler();
        this._runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Progress is sent only while playing, but the runnable reposts itself
                    // whatever the state. The catch keeps a failing read or dispatch from ending
                    // the timer.
                    if (isPlaying())
                    {
                        _extContext.dispatchEvent( "mediaplayer:progress", MediaProgressEvent.formatForEvent( _identifier, position(), duration() ) );
                    }
                }
                catch (Exception e)
                {
                }

                _handler.postDelayed( this, 200 );
            }
        };


    }



    /**
     * Runs on each natural end (from STATE_ENDED) and from stop. The count goes up before the
     * comparison. With play(0), the first end gives 1 > 0 and finishes. With play(2), ends 1 and 2
     * restart from the start and end 3 finishes, for three passes in total. With -1, the finish
     * branch is never taken.
     */
    private void onCompletion()
    {
        Logger.d( TAG, "onCompletion()" );

        _playbackCount++;
        if (_player != null)
        {
            if ((_playbackCount > _loops) && (_loops != -1))
            {
                // Finishing leaves the player paused at position 0, so a later play starts from
                // the beginning without a new load.
                _player.setPlayWhenReady( false );
                _player.seekTo( 0 );

                _loops = 0;
                _playbackCount = 0;

                _extContext.dispatchEvent( "audioplayer:complete", AudioPlayerEvent.formatForEvent( _identifier ) );
            }
            else
            {
                // Restarting relies on the state callback: when the player is READY again with
                // play-when-ready set, focus is requested and the playing event and progress timer
                // start again.
                _player.seekTo( 0 );
                _player.setPlayWhenReady( true );
            }
        }
    }



    /** Builds the platform audio attributes from the options */
    private AudioAttributes playerAttributesFromOptions()
    {
        // Called only from the Android 8.0+ branch of requestAudioFocus, so the null returned on
        // older versions is never used. Receiver output maps to voice-communication usage; speaker
        // and any other or null value map to media usage.
        AudioAttributes.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            builder = new AudioAttributes.Builder();
            if (AudioPlayerOptions.OUTPUT_SPEAKER.equals( _options.audioOutput ))
            {
                builder.setUsage( AudioAttributes.USAGE_MEDIA )
                        .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
            }
            else if (AudioPlayerOptions.OUTPUT_RECEIVER.equals( _options.audioOutput ))
            {
                builder.setUsage( AudioAttributes.USAGE_VOICE_COMMUNICATION )
                        .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
            }
            else
            {
                // use speaker by default
                builder.setUsage( AudioAttributes.USAGE_MEDIA )
                        .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
            }

            return builder.build();
        }
        else
        {
            // else don't need any attributes on versions previous to SDK_INT 26 (android 8.0)
            return null;
        }
    }

    /** Builds the ExoPlayer audio attributes from the options */
    private com.google.android.exoplayer2.audio.AudioAttributes playerExoPlayerAttributesFromOptions()
    {
        com.google.android.exoplayer2.audio.AudioAttributes.Builder builder = new com.google.android.exoplayer2.audio.AudioAttributes.Builder();
        if (AudioPlayerOptions.OUTPUT_SPEAKER.equals( _options.audioOutput ))
        {
            builder.setUsage( AudioAttributes.USAGE_MEDIA )
                    .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
        }
        else if (AudioPlayerOptions.OUTPUT_RECEIVER.equals( _options.audioOutput ))
        {
            builder.setUsage( AudioAttributes.USAGE_VOICE_COMMUNICATION )
                    .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
        }
        else
        {
            // use speaker by default
            builder.setUsage( AudioAttributes.USAGE_MEDIA )
                    .setContentType( AudioAttributes.CONTENT_TYPE_MUSIC );
        }

        return builder.build();
    }






    /** Stop receiving audio output notifications and abandon audio focus */

    private void releaseAudioFocus()
    {
        // Unregistering a receiver that is not registered throws, as happens when focus is
        // released twice in a row, so the exception is swallowed.
        try
        {
            _extContext.getActivity().unregisterReceiver( _audioBecomingNoisy );
        }
        catch ( Exception e) {}

        _audioManager.abandonAudioFocus( this );
    }


    /** Start receiving audio output notifications and request audio focus
     */

    private boolean requestAudioFocus()
    {
        //
        // Request audio focus for playback
        //

        try
        {
            // Registered before the focus result is known. If focus is denied,
            // onPlayerStateChanged clears play-when-ready, and the paused branch then releases
            // focus and unregisters the receiver again.
            _extContext.getActivity().registerReceiver( _audioBecomingNoisy, _audioBecomingNoisyIntentFilter );
        }
        catch (Exception e) {}


        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Asks for permanent gain with no delayed grant, so the result is either granted or
            // failed. setWillPauseWhenDucked makes the system send duck events to
            // onAudioFocusChange instead of lowering the volume itself.
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN )
                    .setAudioAttributes( playerAttributesFromOptions() )
                    .setAcceptsDelayedFocusGain( false )
                    .setWillPauseWhenDucked( true )
                    .setOnAudioFocusChangeListener( this )
                    .build();

            result = _audioManager.requestAudioFocus( focusRequest );
        }
        else
        {
            result = _audioManager.requestAudioFocus( this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
        }

        //
        // If we got audio focus, return true and start playback
        //

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            // All good
            return true;
        }

        return false;
    }












    /**
     * Stops the timer and releases focus before releasing the player, so no progress post or noisy
     * broadcast reaches a released player. An exception is reported and skips the remaining steps.
     */
    @Override
    public void dispose()
    {
        try
        {
            _handler.removeCallbacks( _runnable );
            releaseAudioFocus();
            if (_player != null)
            {
                _player.stop();
                _player.removeListener( this );
                _player.release();
                _player = null;
            }
        }
        catch ( Exception e)
        {
            Errors.handleException( e );
        }
    }




    /**
     * Converts ExoPlayer's milliseconds to seconds; for example 183500 ms gives 183.5. An unknown
     * length (C.TIME_UNSET, such as before preparation finishes) gives 0, as do a disposed player
     * and any exception.
     */
    @Override
    public double duration()
    {
        try
        {
            if (_player == null) { return 0; }
            long duration = _player.getDuration();
            if (duration == C.TIME_UNSET)
            {
                return 0;
            }
            return duration / 1000.0;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return 0;
    }



    /**
     * True only in STATE_READY with play-when-ready set, so buffering or paused time produces no
     * progress events.
     */
    public boolean isPlaying()
    {
        return _player.getPlayWhenReady() && (_player.getPlaybackState() == Player.STATE_READY);
    }



    /**
     * Prepares the source but does not start it; the play-when-ready flag already set on the
     * player carries over to the new source.
     */
    @Override
    public boolean load( String path )
    {
        Logger.d( TAG, "load( %s )", path );

        try
        {
            _handler.removeCallbacks( _runnable );

            Uri uri = path.startsWith( "/" ) ? Uri.parse( "file://" + path ) : Uri.parse( path );


            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder( _extContext.getActivity() ).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    _extContext.getActivity(),
                    Util.getUserAgent( _extContext.getActivity(), AppUtils.getApplicationName( _extContext.getActivity() ) ),
                    bandwidthMeter );

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory( dataSourceFactory ).createMediaSource( MediaItem.fromUri( uri ) );

            // Preparation runs asynchronously, and its result and any error arrive through the
            // listener callbacks, so true only means preparation was started.
            _player.prepare( videoSource );
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }









    /*	------------------------------------------------------------------------------------------------	*
     *									RECEIVE AUDIO OUTPUT NOTIFICATIONS								*
     * ------------------------------------------------------------------------------------------------ */

    private class AudioBecomingNoisy extends BroadcastReceiver
    {
        /**
         * Registered only between requestAudioFocus and releaseAudioFocus, so it fires only around
         * active playback. The pause below then leads, through onPlayerStateChanged, to a paused
         * event and focus release.
         */
        @Override
        public void onReceive( Context context, Intent intent )
        {
            Logger.d( TAG, "AudioBecomingNoisy::onReceive( ..., %s )", intent.getAction() );

            //
            //	Pause playback
            //
            pause();

            _extContext.dispatchEvent( "audioplayer:audiobecomingnoisy", AudioPlayerEvent.formatForEvent( _identifier ) );
        }

    }





    /**
     * Only reports focus changes as interruption events and changes neither playback nor volume,
     * leaving the reaction to the extension. Because focus was requested with
     * setWillPauseWhenDucked, duck losses also arrive here and map to interruption start.
     */
    @Override
    public void onAudioFocusChange( int focusChange )
    {
        Logger.d( TAG, "onAudioFocusChange( %d )", focusChange );

        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                //
                //	Regain focus
                //
                if (_extContext != null)
                {
                    _extContext.dispatchEvent( "audioplayer:interruption:end", AudioPlayerEvent.formatForEvent( _identifier ) );
                }

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                //
                //	Permanent loss
                //
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //
                //	Transient loss
                //
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //
                //	Transient loss but it is ok to keep playing at a reduced level
                //
                if (_extContext != null)
                {
                    _extContext.dispatchEvent( "audioplayer:interruption:start", AudioPlayerEvent.formatForEvent( _identifier ) );
                }

                break;

            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                //		Focus request failed, don't play
            {
                break;
            }

            default:
                break;
        }
    }






    /*	------------------------------------------------------------------------------------------------	*
     *									LISTENER													*
     * ------------------------------------------------------------------------------------------------ */

    @Override
    public void onLoadingChanged( boolean isLoading )
    {
        // This is ExoPlayer's source-loading flag, which can switch back and forth while playing,
        // so loading and loaded events can repeat within one playback.
        Logger.d( TAG, "onLoadingChanged( %b )", isLoading );

        if (_extContext != null)
        {
            _extContext.dispatchEvent( isLoading ? "audioplayer:loading" : "audioplayer:loaded", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }



    @Override
    public void onPlaybackParametersChanged( PlaybackParameters playbackParameters )
    {
    }




    /**
     * Reports the error with ExoPlayer's numeric code and message and leaves playback state to the
     * state callbacks.
     */
    @Override
    public void onPlayerError( PlaybackException error )
    {
        Logger.d( TAG, "onPlayerError( %d, %s )", error.errorCode, error.getMessage() );

        if (_extContext != null)
        {
            _extContext.dispatchEvent( "mediaplayer:error", MediaErrorEvent.formatForEvent( _identifier, error.errorCode, error.getMessage() ) );
        }
    }



    /**
     * ExoPlayer calls this when either play-when-ready or the playback state changes. IDLE and
     * BUFFERING need no action. READY starts or stops the side effects of playing, and ENDED hands
     * over to onCompletion.
     */
    @Override
    public void onPlayerStateChanged( boolean playWhenReady, int playbackState )
    {
        Logger.d( TAG, "onPlayerStateChanged( %b, %d )", playWhenReady, playbackState );

        switch (playbackState)
        {
            case Player.STATE_IDLE:
            {
                //IDLE
                break;
            }

            case Player.STATE_BUFFERING:
            {
                //BUFFERING
                break;
            }

            case Player.STATE_READY:
            {
                //READY
                _playing = playWhenReady;
                // Focus is requested only when playback is about to make sound. If it is denied,
                // clearing play-when-ready calls this method again with false, which takes the
                // paused branch.
                if (playWhenReady)
                {
                    if (requestAudioFocus())
                    {
                        _handler.removeCallbacks( _runnable );
                        _player.setPlayWhenReady( true );
                        _extContext.dispatchEvent( "audioplayer:playing", AudioPlayerEvent.formatForEvent( _identifier ) );
                        // Any earlier post is removed first, so repeated READY callbacks never
                        // stack two timers.
                        _handler.postDelayed( _runnable, 200 );
                    }
                    else
                    {
                        _player.setPlayWhenReady( false );
                    }
                }
                else
                {
                    // Reached on pause and on denied focus. Each of these dispatches paused and
                    // releases focus along with the noisy receiver.
                    _extContext.dispatchEvent( "audioplayer:paused", AudioPlayerEvent.formatForEvent( _identifier ) );
                    releaseAudioFocus();
                }
                break;
            }

            case Player.STATE_ENDED:
            {
                //ENDED
                _handler.removeCallbacks( _runnable );
                // _playing is cleared before onCompletion, so a second ENDED callback, such as one
                // caused by the flag change inside onCompletion, does not count the pass twice.
                if (_playing)
                {
                    _playing = false;
                    onCompletion();
                }
                break;
            }
        }
    }



    @Override
    public void onPositionDiscontinuity( int reason )
    {
        Logger.d( TAG, "onPositionDiscontinuity( %d )", reason );
    }



    @Override
    public void onRepeatModeChanged( int repeatMode )
    {
        Logger.d( TAG, "onRepeatModeChanged( %d )", repeatMode );
    }



    public void onSeekProcessed()
    {
        Logger.d( TAG, "onSeekProcessed()" );
    }




    @Override
    public void onShuffleModeEnabledChanged( boolean shuffleModeEnabled )
    {
    }



    @Override
    public void onTimelineChanged( Timeline timeline, int reason )
    {
    }



    @Override
    public void onTracksChanged( Tracks tracks )
    {
    }





    /*  ------------------------------------------------------------------------------------------------	*
     *                                  PLAYBACK																*
     *  ------------------------------------------------------------------------------------------------	*/

    @Override
    public boolean pause()
    {
        Logger.d( TAG, "pause()" );

        // Returns true whenever a player exists, even if it is already paused. The paused event
        // and focus release follow from onPlayerStateChanged, and only when the player is READY.
        if (_player != null)
        {
            _handler.removeCallbacks( _runnable );
            _player.setPlayWhenReady( false );
            return true;
        }
        return false;
    }





    /**
     * Zero loops means a single pass: the first end finishes (see onCompletion).
     */
    @Override
    public boolean play()
    {
        return play( 0 );
    }



    /**
     * Resets the pass count even while playing, so calling play during playback restarts the loop
     * budget without restarting the audio. When play-when-ready was false, setting it lets
     * onPlayerStateChanged request focus and dispatch playing once the player is READY.
     */
    @Override
    public boolean play( int loops )
    {
        Logger.d( TAG, "play( %d )", loops );

        if (_player != null)
        {
            _playbackCount = 0;
            _loops = loops;
            if (_player.getPlayWhenReady() != true)
            {
                _handler.removeCallbacks( _runnable );
                _player.setPlayWhenReady( true );
            }
            return true;
        }

        return false;
    }





    @Override
    public double position()
    {
        // Milliseconds converted to seconds; for example 42750 ms gives 42.75. Returns 0 after
        // dispose or on any exception.
        try
        {
            if (_player == null) { return 0; }
            return _player.getCurrentPosition() / 1000.0;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return 0;
    }




    @Override
    public boolean seek( double timeInSeconds )
    {
        Logger.d( TAG, "seek( %f )", timeInSeconds );

        try
        {
            if (_player != null)
            {
                // Seconds become whole milliseconds by truncation; for example 12.3456 gives 12345
                // ms. The value is not clamped here.
                long time = (long) (timeInSeconds * 1000.0);
                _player.seekTo( time );
                return true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return false;
    }




    @Override
    public boolean setPlaybackSpeed( double speed )
    {
        Logger.d( TAG, "setPlaybackSpeed( %f )", speed );

        try
        {
            // Zero and negative speeds are rejected with false instead of being passed on. Other
            // values are narrowed to float; for example 1.5 plays at one and a half times normal
            // speed.
            if (_player != null && speed > 0.0)
            {
                _player.setPlaybackParameters( new PlaybackParameters( (float) speed ) );
                return true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return false;
    }




    @Override
    public boolean setVolume( double volume )
    {
        Logger.d( TAG, "setVolume( %f )", volume );

        try
        {
            if (_player != null)
            {
                // Narrowed to float and passed on with no range check here.
                _player.setVolume( (float) volume );
                return true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return false;
    }





    @Override
    public boolean stop()
    {
        // Acts only when play-when-ready is set. The counters are zeroed, so onCompletion's
        // increment gives 1 > 0 and takes the finish branch, which dispatches complete. A stop
        // while paused therefore sends no complete event but still returns true.
        Logger.d( TAG, "stop()" );

        try
        {
            _handler.removeCallbacks( _runnable );
            if (_player != null)
            {
                if (_player.getPlayWhenReady() == true)
                {
                    _loops = 0;
                    _playbackCount = 0;
                    _player.setPlayWhenReady( false );
                    _player.seekTo( 0 );
                    onCompletion();
                }
                return true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;

    }


}
