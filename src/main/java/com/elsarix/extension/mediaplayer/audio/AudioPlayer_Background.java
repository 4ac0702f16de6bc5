/*
 * Runs audio playback inside AudioPlayerService, which is started and also bound so playback can
 * go on outside the activity. The first successful load starts and binds the service. Until the
 * binding completes, load and play store their arguments in the pending fields and return false,
 * and the connection callback replays them once the service exists. After that, control calls go
 * to the service, and the service's PlaybackStateListener callbacks become extension events tagged
 * with this player's identifier. The RemoteCommandCenter points at the service's player while it
 * is bound and is cleared on disconnect or dispose.
 */
package com.elsarix.extension.mediaplayer.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.events.AudioPlayerEvent;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.events.MediaProgressEvent;
import com.elsarix.extension.mediaplayer.remotecommandcenter.RemoteCommandCenter;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.PlaybackException;

public class AudioPlayer_Background implements AudioPlayer, AudioPlayerService.PlaybackStateListener
{
    private final static String                     TAG = AudioPlayer_Background.class.getSimpleName();

    private IExtensionContext                       _extContext;
    private String                                  _identifier;
    private AudioPlayerOptions                      _options;
    /**
     * Set only after the start and bind calls both return without throwing, so a failed attempt is
     * tried again on the next load.
     */
    private boolean                                 _playerServiceStarted;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Every delegating method
     * checks it and falls back to 0 or false.
     */
    private AudioPlayerService                      _playerService;
    private RemoteCommandCenter                     _remoteCommandCenter;


    //
    //
    // Connection options
    private String                                  _onConnection_path = null;
    /**
     * Requests made before the connection exists, along with the pending path above.
     * onServiceConnected uses each once and then resets it. Only load and play are queued: pause,
     * seek, stop, volume and speed calls made before connection are dropped and return false.
     */
    private boolean                                 _onConnection_play = false;
    private int                                     _onConnection_loops = -1;



    /*	------------------------------------------------------------------------------------------------	*
     *									CONSTRUCTOR	 														*
     *  ------------------------------------------------------------------------------------------------	*/

    public AudioPlayer_Background( IExtensionContext extContext, RemoteCommandCenter remoteCommandCenter, String identifier, AudioPlayerOptions options)
    {
        _extContext = extContext;
        _remoteCommandCenter = remoteCommandCenter;
        _identifier = identifier;
        _options = options;

        _playerServiceStarted = false;
    }



    /**
     * Tears down in order: detach the listener, clear the remote command center, stop then unbind
     * the service, and finally drop the context so later callbacks turn into no-ops through their
     * null checks. Any exception, such as unbinding a connection that was never bound, silently
     * skips the remaining steps.
     */
    @Override
    public void dispose()
    {
        Logger.d( TAG, "dispose()" );

        try
        {
            if (_playerService != null)
            {
                _playerService.setPlaybackStateListener( null );
            }

            if (_remoteCommandCenter != null)
            {
                _remoteCommandCenter.setPlayer( null );
                _remoteCommandCenter.setActiveService( null );
                _remoteCommandCenter = null;
            }

            Intent serviceIntent = new Intent( _extContext.getActivity(), AudioPlayerService.class );
            _extContext.getActivity().stopService( serviceIntent );

            _extContext.getActivity().unbindService( _serviceConnection );

            _extContext = null;
        }
        catch ( Exception e ) {}
    }



    /**
     * Returns 0 until connected, so callers cannot tell an unloaded track from a service that is
     * not bound yet.
     */
    @Override
    public double duration()
    {
        if (_playerService != null)
        {
            return _playerService.duration();
        }
        return 0;
    }




    /**
     * The service is both started and bound. Starting keeps it alive apart from the binding, and
     * on Android 8.0 and later it must be a foreground start. Binding hands over the service
     * object through _serviceConnection. Binding is asynchronous, so on the first call
     * _playerService is still null below and the path is queued. The call then returns false even
     * though loading will happen later.
     */
    @Override
    public boolean load(String path)
    {
        Logger.d( TAG, "load( %s )", path );

        if (_playerServiceStarted == false)
        {
            try
            {
                //
                // Create the service intent
                //

                Intent serviceIntent = new Intent( _extContext.getActivity(), AudioPlayerService.class );
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    _extContext.getActivity().startForegroundService( serviceIntent );
                }
                else
                {
                    _extContext.getActivity().startService( serviceIntent );
                }


                _extContext.getActivity().bindService( serviceIntent, _serviceConnection, Context.BIND_AUTO_CREATE );

                _playerServiceStarted = true;
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }

        // Once connected, the service's own result is returned. Before that, each call overwrites
        // the pending path, so only the last load before connection is replayed.
        if (_playerService != null)
        {
            return _playerService.load( path );
        }
        else
        {
            _onConnection_path = path;
        }

        return false;
    }








    /*	------------------------------------------------------------------------------------------------	*
     *									RECEIVE AUDIO OUTPUT NOTIFICATIONS								*
     * ------------------------------------------------------------------------------------------------ */

    @Override
    public void onAudioBecomingNoisy()
    {
        // Pauses before dispatching, so the event arrives after playback has already been asked to
        // stop. After dispose, the null context makes this a no-op.
        if (_extContext != null)
        {
            pause();

            _extContext.dispatchEvent( "audioplayer:audiobecomingnoisy", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }





    /**
     * Only turns focus changes into events; nothing here pauses or ducks. Gain maps to
     * interruption end, each of the three loss kinds maps to interruption start, and other codes
     * are ignored.
     */
    @Override
    public void onAudioFocusChange( int focusChange )
    {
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
            {
                break;
            }

            default:
                break;
        }
    }



    @Override
    public void onComplete()
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( "audioplayer:complete", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }



    @Override
    public void onLoadingChanged( boolean isLoading )
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( isLoading ? "audioplayer:loading" : "audioplayer:loaded", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }





    /*  ------------------------------------------------------------------------------------------------	*
     *                                  PLAYBACK																*
     *  ------------------------------------------------------------------------------------------------	*/

    @Override
    public void onPaused()
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( "audioplayer:paused", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }



    /**
     * Forwards ExoPlayer's error code and message unchanged, as the generic mediaplayer event
     * rather than an audioplayer one.
     */
    @Override
    public void onPlayerError( PlaybackException error )
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( "mediaplayer:error", MediaErrorEvent.formatForEvent( _identifier, error.errorCode, error.getMessage() ) );
        }
    }



    @Override
    public void onPlaying()
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( "audioplayer:playing", AudioPlayerEvent.formatForEvent( _identifier ) );
        }
    }







    @Override
    public void onProgress( double time, double duration )
    {
        if (_extContext != null)
        {
            _extContext.dispatchEvent( "mediaplayer:progress", MediaProgressEvent.formatForEvent( _identifier, time, duration ) );
        }
    }




    @Override
    public boolean pause()
    {
        Logger.d( TAG, "pause()" );

        if (_playerService != null)
        {
            return _playerService.pause();
        }
        return false;
    }



    @Override
    public boolean play()
    {
        return play( 0 );
    }


    /**
     * Before connection, the request is stored rather than run, and false is returned.
     * onServiceConnected later starts playback with the stored loop count.
     */
    @Override
    public boolean play(int loops)
    {
        Logger.d( TAG, "play( %d )", loops );

        if (_playerService != null)
        {
            return _playerService.play( loops );
        }
        else
        {
            _onConnection_play = true;
            _onConnection_loops = loops;
        }

        return false;
    }





    @Override
    public double position()
    {
        if (_playerService != null)
        {
            return _playerService.position();
        }

        return 0;
    }


    @Override
    public boolean seek( double position )
    {
        Logger.d( TAG, "seek( %f )", position );

        if (_playerService != null)
        {
            return _playerService.seek( position );
        }

        return false;
    }




    @Override
    public boolean setPlaybackSpeed( double playbackSpeed )
    {
        Logger.d( TAG, "setPlaybackSpeed( %f )", playbackSpeed );

        if (_playerService != null)
        {
            return _playerService.setPlaybackSpeed( playbackSpeed );
        }

        return false;
    }





    @Override
    public boolean setVolume( double volume )
    {
        Logger.d( TAG, "setVolume( %f )", volume );

        if (_playerService != null)
        {
            return _playerService.setVolume( volume );
        }

        return false;
    }



    @Override
    public boolean stop()
    {
        Logger.d( TAG, "stop()" );

        if (_playerService != null)
        {
            return _playerService.stop();
        }


        return false;
    }




    /*	------------------------------------------------------------------------------------------------	*
     *									BACKGROUND PLAYER
     *  ------------------------------------------------------------------------------------------------	*/


    //-- Connection to background service

    private ServiceConnection _serviceConnection = new ServiceConnection()
    {
        // Runs once bindService completes. The listener and remote command center are wired up
        // before pending work is replayed, so events raised by the replayed load and play already
        // reach this object.
        @Override
        public void onServiceConnected( ComponentName className, IBinder iBinder )
        {
            Logger.d( TAG, "onServiceConnected( %s, ... )", className.getClassName() );

            _playerService = ((AudioPlayerService.AudioPlayerServiceBinder) iBinder).getService();
            _playerService.setPlaybackStateListener( AudioPlayer_Background.this );
            _remoteCommandCenter.setPlayer( _playerService.getPlayer() );
            _remoteCommandCenter.setActiveService( _playerService );

            if (_onConnection_path != null)
            {
                // _playerServiceStarted is already true and _playerService is now set, so load
                // just delegates to the service.
                load( _onConnection_path );
                _onConnection_path = null;
            }
            // Runs after the pending load, so a play issued right after load before connection
            // plays the new path.
            if (_onConnection_play)
            {
                _playerService.play( _onConnection_loops );
                _onConnection_play = false;
            }
        }


        // Called when the service's process ends unexpectedly, not on unbind. Control calls go
        // back to returning false or 0. The pending fields are not reset and _playerServiceStarted
        // stays true, so a later load only queues its path; nothing here restarts the service.
        @Override
        public void onServiceDisconnected( ComponentName name )
        {
            Logger.d( TAG, "onServiceDisconnected( %s )", name.getClassName() );

            _remoteCommandCenter.setPlayer( null );
            _remoteCommandCenter.setActiveService( null );
            _playerService = null;
        }
    };



}
