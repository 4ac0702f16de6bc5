/*
 * Android service that wraps one ExoPlayer for a bound client, which gets the instance through the
 * binder and registers a PlaybackStateListener. play and pause only change play-when-ready; the
 * player's state callback then requests or releases audio focus, notifies the listener and starts
 * or stops a 200 ms progress poll on the handler. The end of media goes through onCompletion,
 * which counts plays against the requested loop count to either restart or report completion.
 * Focus changes and audio-becoming-noisy broadcasts are only forwarded to the listener. onCreate
 * must run before any control method, since it builds the player, handler and audio manager.
 */
package com.elsarix.extension.mediaplayer.audio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.elsarix.extension.mediaplayer.utils.AppUtils;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class AudioPlayerService extends Service implements AudioPlayer, AudioManager.OnAudioFocusChangeListener {

    @Override
    public void dispose() {
        // Only logs; releasing the player happens in onDestroy.
        Logger.d(TAG, "dispose()");

    }

    @Override
    public double duration() {
        try {
            if (_player == null) return 0.0;

            long duration = _player.getDuration();
            // While the media is still unprepared ExoPlayer reports TIME_UNSET, which maps to 0.0
            // rather than a huge negative number.
            if (duration == C.TIME_UNSET) {
                return 0.0;
            }
            // Milliseconds to seconds, e.g. 90500 ms gives 90.5.
            return (double) duration / 1000.0;
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return 0.0;
    }

    @Override
    public boolean load(String path) {
        Logger.d(TAG, "load( %s )", path);
        try {

            // Stops progress polling for the old source; the READY callback restarts it once the
            // new source plays.
            _handler.removeCallbacks(_runnable);

            Uri uri;
            if (path.startsWith("/")) {
                uri = Uri.parse("file://" + path);
            } else {
                uri = Uri.parse(path);
            }

            // Measures bandwidth during playback.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this,
                            Util.getUserAgent(this, AppUtils.getApplicationName(this)),
                            bandwidthMeter
                    );
            // This is the MediaSource representing the media to be played.
            ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));


            // Prepare the player with the source.
            _player.prepare(audioSource);
            return true;
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus loss does not pause the player here; the listener decides how to react.
        Logger.d(TAG, "onAudioFocusChange( %d )", focusChange);
        if (_playbackStateListener != null) {
            _playbackStateListener.onAudioFocusChange(focusChange);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate()");
        super.onCreate();

        _playerListener = new AudioPlayerServiceListener();
        // The context field is this service, so the player lives as long as the service.
        _player = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
        _player.addListener(_playerListener);

        //-- Audio Manager
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        _audioBecomingNoisy = new AudioBecomingNoisy();
        _audioBecomingNoisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        _handler = new Handler();
        // Progress poll: reports position and duration only while actually playing, but always
        // reschedules itself every 200 ms until removeCallbacks is called. Exceptions are
        // swallowed so one failure does not end the loop.
        _runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlaying() && _playbackStateListener != null) {
                        _playbackStateListener.onProgress(position(), duration());
                    }
                } catch (Exception e) {
                }
                _handler.postDelayed(this, 200);
            }
        };
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy()");
        super.onDestroy();

        // Clearing the listener first stops any callbacks that the teardown below would otherwise
        // deliver to the client.
        setPlaybackStateListener(null);
        _handler.removeCallbacks(_runnable);
        _audioManager.abandonAudioFocus(this);

        try
        {
            // The receiver is registered only while focus is held, so unregistering can throw here
            // and is caught.
            unregisterReceiver(_audioBecomingNoisy);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            if (_player != null) {
                _player.stop();
                _player.removeListener(_playerListener);
                _player.release();
                _player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public boolean pause() {
        Logger.d(TAG, "pause()");
        if (_player != null) {
            // Polling stops at once; the READY callback with playWhenReady false then sends
            // onPaused and releases audio focus.
            _handler.removeCallbacks(_runnable);
            _player.setPlayWhenReady(false);
            return true;
        }
        return false;
    }

    public boolean isPlaying()
    {
        // True only when play is requested and the player is READY, so buffering or ended media
        // counts as not playing.
        return (_player.getPlayWhenReady() && _player.getPlaybackState() == Player.STATE_READY);
    }

    @Override
    public boolean play() {
        return play(0);
    }

    @Override
    public boolean play(int loops) {
        if (_player != null) {
            _handler.removeCallbacks(_runnable);
            // Resets the play counter that onCompletion compares against loops. Audio focus and
            // onPlaying come later from the READY callback, not from this method.
            _playbackCount = 0;
            _loops = loops;
            if (!_player.getPlayWhenReady()) {
                _player.setPlayWhenReady(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public double position() {
        try {
            if (_player == null) return 0.0;
            return (double) _player.getCurrentPosition() / 1000.0;
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return 0.0;
    }

    @Override
    public boolean seek(double time) {
        Logger.d(TAG, "seek( %f )", time);
        try {
            if (_player != null) {
                // Seconds to whole milliseconds, truncating, e.g. 1.2345 seeks to 1234 ms.
                _player.seekTo((long) (time * 1000.0));
                return true;
            }
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return false;
    }

    @Override
    public boolean setPlaybackSpeed(double playbackSpeed) {
        Logger.d(TAG, "setPlaybackSpeed( %f )", playbackSpeed);
        try {
            // Zero or negative speeds are rejected with false; positive values go to
            // PlaybackParameters unchanged.
            if (_player != null && playbackSpeed > 0.0) {
                _player.setPlaybackParameters(new PlaybackParameters((float) playbackSpeed));
                return true;
            }
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return false;
    }

    public SimpleExoPlayer getPlayer() {
        return _player;
    }

    public void setPlaybackStateListener(PlaybackStateListener playbackStateListener) {
        _playbackStateListener = playbackStateListener;
    }

    @Override
    public boolean setVolume(double volume) {
        Logger.d(TAG, "setVolume( %f )", volume);
        try {
            if (_player != null) {
                // No range check here; the value is passed to ExoPlayer as a float.
                _player.setVolume((float) volume);
                return true;
            }
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return false;
    }

    @Override
    public boolean stop() {
        Logger.d(TAG, "stop()");
        try {
            _handler.removeCallbacks(_runnable);
            if (_player != null) {
                // Only a playing player is reset: with loops and count set to 0, onCompletion
                // raises the count to 1, which exceeds 0, so it rewinds, pauses and sends
                // onComplete. A paused player returns true without any callback.
                if (_player.getPlayWhenReady()) {
                    _loops = 0;
                    _playbackCount = 0;
                    _player.setPlayWhenReady(false);
                    _player.seekTo(0);
                    onCompletion();
                }
                return true;
            }
        } catch (Exception e) {
            Errors.handleException(e);
        }
        return false;
    }

    private class AudioPlayerServiceListener implements Player.Listener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Logger.d(TAG, "onLoadingChanged( %b )", isLoading);
            if (_playbackStateListener != null) {
                _playbackStateListener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Logger.d(TAG, "onPlayerError( %d, %s )", error.errorCode, error.getMessage());
            if (_playbackStateListener != null) {
                _playbackStateListener.onPlayerError(error);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.d(TAG, "onPlayerStateChanged( %b, %d )", playWhenReady, playbackState);
            switch (playbackState) {
                case Player.STATE_BUFFERING: {
                    break;
                }

                case Player.STATE_ENDED: {
                    // _playing guards against reporting completion twice for one ended playback; a
                    // loop restart sets it again in the READY branch.
                    _handler.removeCallbacks(_runnable);
                    if (_playing) {
                        _playing = false;
                        onCompletion();
                    }
                    break;
                }

                case Player.STATE_IDLE: {
                    break;
                }

                case Player.STATE_READY: {
                    // Also runs for READY reached after seeks or buffering, so onPlaying or
                    // onPaused can repeat for one user action.
                    _playing = playWhenReady;
                    if (playWhenReady) {
                        // If focus is denied, clearing playWhenReady causes another READY callback
                        // with false, which sends onPaused and releases focus.
                        if (requestAudioFocus()) {
                            _handler.removeCallbacks(_runnable);
                            _player.setPlayWhenReady(true);
                            if (_playbackStateListener != null) {
                                _playbackStateListener.onPlaying();
                            }
                            // The poll is removed and posted again so only one progress runnable
                            // is ever queued.
                            _handler.postDelayed(_runnable, 200);

                        } else {
                            _player.setPlayWhenReady(false);
                        }
                    } else {
                        if (_playbackStateListener != null) {
                            _playbackStateListener.onPaused();
                        }
                        releaseAudioFocus();
                    }
                    break;
                }
            }
        }
    }

    private void onCompletion() {
        Logger.d(TAG, "onCompletion()");

        _playbackCount++;
        // loops is the number of extra plays, and -1 repeats forever. With loops 2, the counts 1
        // and 2 restart from 0 and count 3 exceeds 2, giving three plays before onComplete; loops
        // 0 completes after one play.
        if (_playbackCount > _loops && _loops != -1) {
            _player.setPlayWhenReady(false);
            _player.seekTo(0);
            _loops = 0;
            _playbackCount = 0;
            if (_playbackStateListener != null) {
                _playbackStateListener.onComplete();
            }

        } else {
            _player.seekTo(0);
            _player.setPlayWhenReady(true);
        }
    }

    private boolean requestAudioFocus() {
        // the "become noisy" action
        try {
            // Registration failures are ignored so the focus request still goes ahead.
            registerReceiver(_audioBecomingNoisy, _audioBecomingNoisyIntentFilter);
        } catch (Exception e) {
        }

        int result;
        // API 26 and later need an AudioFocusRequest; older versions use the stream-based call
        // with the same gain type.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(attrs)
                            .setAcceptsDelayedFocusGain(false)
                            .setOnAudioFocusChangeListener(this)
                            .build();

            result = _audioManager.requestAudioFocus(audioFocusRequest);
        }
        else {
            result = _audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Only an immediate grant counts, since delayed focus gain is turned off above.
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    private void releaseAudioFocus() {
        try {
            // Failure to unregister, for example when nothing is registered, is ignored so focus
            // is still abandoned.
            unregisterReceiver(_audioBecomingNoisy);
        } catch (Exception e) {
        }
        _audioManager.abandonAudioFocus(this);
    }

    /**
     * Plays finished since the last play call or reset; compared with _loops in onCompletion.
     */
    private int _playbackCount = 0;
    private int _loops = 0;
    /**
     * Set from playWhenReady in READY; it lets STATE_ENDED trigger onCompletion only for playback
     * that actually started.
     */
    private boolean _playing = false;
    /**
     * Returned from onBind; the client gets the service from it through getService.
     */
    public final IBinder _binder = new AudioPlayerServiceBinder();
    private SimpleExoPlayer _player;
    private AudioPlayerServiceListener _playerListener;
    private Context context = this;

    private AudioManager _audioManager;
    private BroadcastReceiver _audioBecomingNoisy;
    private IntentFilter _audioBecomingNoisyIntentFilter;

    private PlaybackStateListener _playbackStateListener = null;

    private Handler _handler;
    private Runnable _runnable;

    private static final String TAG = AudioPlayerService.class.getSimpleName();

    public interface PlaybackStateListener {
        void onComplete();

        void onLoadingChanged(boolean isLoading);

        void onPlayerError(PlaybackException error);

        void onPaused();

        void onPlaying();

        void onProgress(double position, double duration);

        void onAudioBecomingNoisy();

        void onAudioFocusChange(int focusChange);
    }

    public class AudioPlayerServiceBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service through the
         * binder.
         */
        AudioPlayerService getService()
        {
            return AudioPlayerService.this;
        }
    }


    private class AudioBecomingNoisy extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only notifies the listener; playback keeps going unless the listener pauses it.
            Logger.d(TAG, "AudioBecomingNoisy::onReceive( ..., %s )", intent.getAction());
            if (_playbackStateListener != null) {
                _playbackStateListener.onAudioBecomingNoisy();
            }
        }
    }

}
