/*
 * Wraps Android's MediaPlayer in a fragment that draws video onto a TextureView inside a
 * caller-supplied RelativeLayout and reports state to the host through string events such as
 * "mediaplayer:ready", "mediaplayer:progress" and "mediaplayer:error". createPlayer stores the
 * context, layout and options. onCreateView then builds the player and its controls and starts an
 * asynchronous load. onPrepared sets the ready flag that gates start, pause, seekTo and most
 * queries, and while playing a Handler runnable posts progress every 200 ms. The layout methods
 * keep the windowed rectangle in _x, _y, _width and _height so fullscreen can be left again, and
 * scaleVideoPlayerToFit letterboxes the video using the size from onVideoSizeChanged.
 */
package com.elsarix.extension.mediaplayer.player.mediaplayer;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elsarix.core.utils.Assets;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.R;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.events.MediaProgressEvent;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;
import com.elsarix.extension.mediaplayer.player.PlayerFragment;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * Implementation of the {@link PlayerFragment} using Android's native
 * {@link android.media.MediaPlayer}
 */
public class MediaPlayerFragment
        extends PlayerFragment
        implements MediaPlayer.OnErrorListener,
                   MediaPlayer.OnCompletionListener,
                   MediaPlayer.OnPreparedListener,
                   MediaPlayer.OnInfoListener,
                   MediaPlayer.OnVideoSizeChangedListener,
                   MediaPlayerControls.MediaPlayerControl,
                   SurfaceHolder.Callback,
                   TextureView.SurfaceTextureListener
{
    public static final     String  TAG                             = "MediaPlayerFragment";


    /**
     * Cleared at the start of load and set in onPrepared; while false, start, pause, seekTo,
     * isPlaying, getDuration and getCurrentPosition return false or 0 instead of calling into a
     * player that is still preparing.
     */
    private boolean             _isReady                            = false;
    /**
     * Flipped only by toggleFullScreen; onConfigurationChanged and onVideoSizeChanged read it to
     * decide whether to rescale to the display size.
     */
    private boolean             _isFullscreen                       = false;
    
    // position of player to restore on resume
    private int                 _resumePosition                     = -1;

    /**
     * Assigned only in createPlayer, so a fragment built any other way has null here and every
     * dispatchEvent call throws, mostly into the surrounding catch blocks.
     */
    private IExtensionContext   _extContext;
    /**
     * Created in onCreateView only while null, and released and nulled in onDestroy, after which
     * the null checks make the control methods return false or 0.
     */
    private MediaPlayer         _player;
    /**
     * Its layout params are cast to RelativeLayout.LayoutParams in toggleFullScreen, setFullscreen
     * and resizePlayer, so the view must carry that params type.
     */
    private RelativeLayout      _layout;
    /**
     * The frame whose size and margins scaleVideoPlayerToFit sets to letterbox the video inside
     * _layout.
     */
    private FrameLayout         _videoContainer;
    private TextureView         _videoSurface;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    private Surface             _surface;
    private MediaPlayerControls _controller;
    
    /**
     * Defaults used until onVideoSizeChanged reports the real size; a reported 0 makes
     * scaleVideoPlayerToFit return without changing anything.
     */
    private int                 _videoWidth                         = 640;
    private int                 _videoHeight                        = 480;

    /**
     * Windowed position and size of _layout, recorded by resizePlayer and by toggleFullScreen on
     * entering fullscreen, and restored when fullscreen is left. They stay 0 until one of those
     * runs.
     */
    private int                 _x,_y,_width,_height;
    
    /**
     * Copied from the options by createPlayer; path is loaded once in onCreateView, and
     * controlsType is handed to MediaPlayerControls.
     */
    public  Boolean             autoPlay                            = false;
    public  String              path                                = "";
    public  String              controlsType                        = "";
    
    
    // ----------------------------------------------------------------------------------------------------
    //
    //      Factory to create the player
    //
    // ----------------------------------------------------------------------------------------------------

    public static MediaPlayerFragment createPlayer(IExtensionContext extensionContext, RelativeLayout layout, MediaPlayerOptions options)
    {
        // The values live only in fields, not in a fragment arguments Bundle, so a fragment the
        // framework re-creates from saved state starts without them.
        MediaPlayerFragment fragment = new MediaPlayerFragment();
        fragment._extContext = extensionContext;
        fragment._layout = layout;
        
        // set options
        fragment.path = options.path;
        fragment.controlsType = options.controls;
        fragment.autoPlay = options.autoPlay;
        
        return fragment;
    }


    // --------------------------------------------------------------------------------------------
    //
    //
    //      UI LIFECYCLE
    //
    //
    // --------------------------------------------------------------------------------------------


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    /**
     * Call once when the fragment is rendered on the screen.<br>
     * Instantiates the player<br>
     * Configures the media controller<br>
     * Sets error logic for the media
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.d(TAG,"onCreateView()");

        View view = inflater.inflate(R.layout.elsarix_mediaplayer_mp_layout, container, false);

        _videoSurface = (TextureView) view.findViewById(R.id.videoSurface);
        // Raises the TextureView above its siblings so the video is drawn over anything else in
        // the layout.
        _videoSurface.bringToFront();
        _videoSurface.setSurfaceTextureListener(this);
        _videoContainer = (FrameLayout) view.findViewById(R.id.videoSurfaceContainer);


        // The guard keeps a re-created view from building a second player or reloading the source.
        // The listeners, controls and load run only the first time.
        if (_player == null)
        {
            _player = new MediaPlayer();
            // The stream type is set before any data source, which MediaPlayer requires.
            _player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            _player.setOnPreparedListener(this);
            _player.setOnInfoListener(this);
            _player.setOnCompletionListener(this);
            _player.setOnErrorListener(this);
            _player.setOnVideoSizeChangedListener(this);

            _controller = new MediaPlayerControls(this.getActivity(), this.controlsType);
            _controller.setMediaPlayer(this);
            _controller.setAnchorView((ViewGroup) view.findViewById(R.id.video_container));

            // Loading starts before the TextureView has a surface; onSurfaceTextureAvailable
            // attaches one later, and prepareAsync lets onPrepared arrive after that.
            load(this.path);
        }

        // Only ACTION_DOWN dispatches the click event and shows the controls. Returning true
        // consumes the whole gesture, so views underneath receive no touches.
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    _extContext.dispatchEvent("mediaplayer:click", "");
                    _controller.show();
                }
                v.performClick();
                return true;
            }
        });

        return view;
    }


    @Override
    public void onDestroy()
    {
        Logger.d(TAG,"onDestroy()");
        try
        {
            // The order matters: the controls are hidden and the progress runnable is unqueued
            // before the player is released, so no progress tick can query a released player.
            _controller.hide();

            _handler.removeCallbacks(_runnable);
            _handler.removeCallbacksAndMessages(null);

            if (_player != null)
            {
                try
                {
                    // MediaPlayer.stop throws IllegalStateException on a player that never
                    // prepared; that case is ignored so release still runs.
                    _player.stop();
                }
                catch (IllegalStateException e) {}
                _player.release();
                _player = null;
            }
        }
        catch (Exception e)
        {
            Errors.handleException(null, e);
        }
        super.onDestroy();
    }


    @Override
    public void onPause()
    {
        Logger.d(TAG,"onPause()");
        super.onPause();
        try
        {
            pause();

            // The position is stored even when pause did nothing because the player was not ready.
            // Any throw, such as a null player, is swallowed and the old value stays.
            _resumePosition = _player.getCurrentPosition();
        }
        catch (Throwable e) {}
    }


    @Override
    public void onResume()
    {
        Logger.d(TAG,"onResume()");
        super.onResume();

        if ( _player != null )
        {
            // A seek happens only if onPause saved a position, and seekTo does nothing until the
            // player is prepared. Playback is not restarted here.
            if ( _resumePosition != -1 )
            {
                this.seekTo(_resumePosition);
            }
        }
    }



    // --------------------------------------------------------------------------------------------
    //
    //
    //      CONFIGURATION
    //
    //
    // --------------------------------------------------------------------------------------------


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the display size, so fullscreen video is rescaled to the new metrics;
        // the windowed size is fixed by the caller and needs no change.
        if (_isFullscreen)
        {
            this.setFullscreen(true);
        }
    }

    
    /**
     * In fullscreen the layout gets MATCH_PARENT with zero margins and the video fits the display;
     * otherwise the saved rectangle comes back. Any exception, such as a detached activity, is
     * swallowed.
     */
    private void setFullscreen(Boolean fullscreen)
    {
        try
        {
            if (fullscreen)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _layout.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;

                Logger.d(TAG, "view: %d,%d - ( %d, %d )", _x, _y, _width, _height);
                
                _layout.setLayoutParams(params);
                _layout.invalidate();
                _layout.requestLayout();

                // _layout has not been measured at its new MATCH_PARENT size yet, so the video is
                // fitted to the display metrics instead of the layout's dimensions.
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                this.scaleVideoPlayerToFit(metrics.widthPixels, metrics.heightPixels);
                try{
                    _extContext.dispatchEvent("fullscreen:enter", "");
                } catch (Exception e) {
                    Errors.handleException(e);
                }
                
            }
            else
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _layout.getLayoutParams();
                // These values come from toggleFullScreen, which records them just before entering
                // fullscreen, or from a later resizePlayer.
                params.width = _width;
                params.height = _height;
                params.topMargin = _y;
                params.leftMargin = _x;
                _layout.setLayoutParams(params);
                this.scaleVideoPlayerToFit(_width, _height);
                try{
                    _extContext.dispatchEvent("fullscreen:exit", "");
                } catch (Exception e) {
                    Errors.handleException(e);
                }
            }
        }
        catch (Exception e) {}

    }



    // --------------------------------------------------------------------------------------------
    //
    //
    //      MEDIA PLAYER CONTROL
    //
    //
    // --------------------------------------------------------------------------------------------



    @Override
    public boolean start ()
    {
        try
        {
            // Any pending tick is removed before a new one is posted, so repeated start calls
            // never run two progress loops at once.
            _handler.removeCallbacks(_runnable);
            
            if ( _isReady && _player != null )
            {
                // "mediaplayer:playing" is sent only on a real transition. A call while already
                // playing still returns true and restarts the progress loop.
                if( !_player.isPlaying() )
                {
                    _player.start();
                    try{
                        _extContext.dispatchEvent("mediaplayer:playing", "");
                    }catch (Exception e) {Errors.handleException(null, e);}
                }
                _handler.postDelayed(_runnable, 200 );
                return true;
            }
        }
        catch (Throwable e) {}
        // false means the player is unprepared or released. Nothing is queued for later, so
        // autoPlay is handled in onPrepared instead.
        return false;
    }


    @Override
    public boolean pause()
    {
        try
        {
            // The progress loop stops even when the player is not ready. The method returns true
            // whether or not the player was actually playing.
            _handler.removeCallbacks(_runnable);

            if ( _isReady && _player != null  )
            {
                if (_player.isPlaying())
                {
                    _player.pause();
                    _extContext.dispatchEvent("mediaplayer:paused", "");
                }

                return true;
            }
        }
        catch (Throwable e) {}
        return false;
    }


    @Override
    public boolean stop ()
    {
        Logger.d(TAG,"stop()");
        try {
            // Pause plus a seek to 0 keeps the player prepared, so start can play again.
            // MediaPlayer.stop would require a new prepare. On an unprepared player pause throws
            // and the method returns false.
            _player.pause();
            _player.seekTo(0);
            _extContext.dispatchEvent("mediaplayer:stopped", "");

            return true;
        }
        catch (Exception e) {
            try {
                Errors.handleException(e);
            }
            catch (Exception e1) {}
        }
        
        return false;
    }


    @Override
    public boolean seekTo (int msec)
    {
        try {
            if ( _isReady && _player != null  )
            {
                // The seeking event is sent as soon as the seek is requested; no seek-complete
                // listener is registered, so no event marks its end.
                _player.seekTo(msec);
                try{
                    _extContext.dispatchEvent("mediaplayer:seeking", "");
                } catch (Exception e) {
                    Errors.handleException(e);
                }

                return true;
            }
        }
        catch (Throwable e) {
            Errors.handleException(e);
        }
        return false;
    }


    @Override
    public boolean isPlaying ()
    {
        try
        {
            if ( _isReady && _player != null )
            {
                return _player.isPlaying();
            }
        }
        catch (Throwable e) {}
        return false;
    }


    @Override
    public int getDuration ()
    {
        try
        {
            if ( _isReady && _player != null )
            {
                // Returns milliseconds, as MediaPlayer reports them; for sources without a known
                // length this can be -1 rather than 0.
                return _player.getDuration();
            }
        }
        catch (Throwable e) {}
        return 0;
    }


    @Override
    public int getCurrentPosition ()
    {
        if ( _isReady && _player != null  )
        {
            try
            {
                return _player.getCurrentPosition();
            }
            catch (Exception e) {}
        }
        return 0;
    }


    @Override
    public int getBufferPercentage ()
    {
        // No buffering listener is registered, so the controls always see 0 percent buffered.
        return 0;
    }


    @Override
    public boolean canPause ()
    {
        // canPause, canSeekBackward and canSeekForward are constant, so the controls always offer
        // pausing and seeking.
        return true;
    }

    @Override
    public RelativeLayout getLayout ()
    {
        return _layout;
    }

    @Override
    public boolean canSeekBackward ()
    {
        return true;
    }


    @Override
    public boolean canSeekForward ()
    {
        return true;
    }


    @Override
    public boolean setVolume(float value)
    {
        Logger.d(TAG, "setVolume( %f )", value);
        
        // Clamps to 0..1 and applies the same value to both channels; for example 1.5 becomes 1.0
        // and -0.2 becomes 0.0. A null player throws into the catch and returns false.
        if (value > 1.0f)
            value = 1.0f;
        
        if (value < 0.0f)
        {
            value = 0.0f;
        }

        try
        {
            _player.setVolume(value, value);
            return true;
        }
        catch ( Exception e )
        {}
        
        return false;
    }


    @Override
    public double duration()
    {
        try
        {
            if (_player != null)
            {
                // Converts milliseconds to seconds, e.g. 90500 becomes 90.5. Unlike getDuration
                // this is not gated on _isReady, so exceptions fall back to 0.
                return (_player.getDuration() * 0.001);
            }
        }
        catch (Exception e)
        {
        }
        return 0;
    }


    @Override
    public double position()
    {
        try
        {
            if (_player != null)
            {
                // Current position in seconds, computed the same way as duration; a throwing or
                // released player gives 0.
                return (_player.getCurrentPosition() * 0.001);
            }
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    
    @Override
    public void toggleFullScreen()
    {
        // On entering fullscreen the current windowed params are saved before setFullscreen
        // overwrites them with MATCH_PARENT, so leaving can restore the exact rectangle.
        if(_isFullscreen)
        {
            _isFullscreen = false;
        }
        else
        {
            _isFullscreen = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _layout.getLayoutParams();
            _x = params.leftMargin;
            _y = params.topMargin;
            _width = params.width;
            _height = params.height;
        }
        this.setFullscreen(_isFullscreen);
    }

    @Override
    public boolean isFullScreen()
    {
        return _isFullscreen;
    }
    
    @Override
    public boolean setFullscreen(boolean value, boolean animate)
    {
        // animate is ignored. The toggle runs only when the requested state differs, so repeated
        // calls change nothing, and the result is always true.
        if( value && !_isFullscreen)
            toggleFullScreen();
        
        else if( !value && _isFullscreen)
            toggleFullScreen();
        
        return true;
    }

    
    
    // --------------------------------------------------------------------------------------------
    //
    //
    //      PLAYER
    //
    //
    // --------------------------------------------------------------------------------------------


    @Override
    public void destroy ()
    {
        // Only stops playback and rewinds; the player is released in onDestroy.
        this.stop();
    }


    @Override
    public boolean load (String path)
    {
        Logger.d(TAG,"load( %s )", path);

        // With no player, either before onCreateView or after onDestroy, nothing loads and the
        // result is false. reset returns an existing player to its idle state so a new source can
        // be set.
        if (_player != null)
        {
            _player.reset();
            boolean loadFromUri = false;
            try
            {
                // Cleared first so no control call reaches the player between this reload and the
                // next onPrepared.
                _isReady = false;

                // Bundled assets are tried first; only when the asset lookup says none exists is
                // the path treated as a URI.
                if (Assets.exists(getActivity().getApplicationContext(), path))
                {
                    Logger.d(TAG, "found asset");
                    File asset = Assets.getAssetFile(getActivity().getApplicationContext(), path);
                    if (asset != null)
                    {
                        FileInputStream fis = new FileInputStream(asset);
                        try
                        {
                            _player.setDataSource(fis.getFD());
                        }
                        finally
                        {
                            // The descriptor is closed as soon as setDataSource returns, which
                            // MediaPlayer allows, so no stream stays open while preparing.
                            fis.close();
                        }
                    }
                }
                else
                {
                    Logger.d(TAG, "asset not found, trying uri");
                    loadFromUri = true;
                }
            }
            catch ( Exception e )
            {
                Errors.handleException(e);
            }

            if (loadFromUri)
            {
                try
                {
                    Uri uri = null;
                    if( path.startsWith("/") )
                    {
                        uri = Uri.parse("file://" + path);
                    }
                    else
                    {
                        uri = Uri.parse(path);
                    }
                    Logger.d(TAG, "loading from %s", uri.toString());

                    // The retriever only logs rotation and size; the layout takes its size from
                    // onVideoSizeChanged. Failures are logged and ignored, and the finally block
                    // frees the retriever either way.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try
                    {
                        retriever.setDataSource(getActivity().getApplicationContext(), uri);

                        // METADATA_KEY_VIDEO_ROTATION exists only from API 17 (JELLY_BEAN_MR1),
                        // hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        {
                            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            Logger.d(TAG, "META rotation: %s", rotation);
                            Logger.d(TAG, "META size: (%s x %s)", width, height);
                        }
                    }
                    catch ( Exception e )
                    {
                        Logger.d(TAG, "metadata unavailable");
                    }
                    finally
                    {
                        retriever.release();
                    }

                    _player.setDataSource(getActivity().getApplicationContext(), uri);
                }
                catch ( Exception e )
                {
                    Errors.handleException(e);
                }
            }

            try
            {
                // Returns at once; the result arrives in onPrepared or onError. If no data source
                // was set, the player is still idle, prepareAsync throws IllegalStateException and
                // load returns false.
                _player.prepareAsync();

                return true;
            }
            catch ( Exception e )
            {
                Errors.handleException(e);
            }
        }
        return false;
    }


    // --------------------------------------------------------------------------------------------
    //
    //
    //      LAYOUT
    //
    //
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean resizePlayer (int x, int y, int width, int height, boolean animate)
    {
        // Fullscreen is left first, restoring the old rectangle, and then the new one is applied
        // and recorded so a later fullscreen exit comes back here. animate is ignored, and the
        // result is true even when an exception was caught.
        if (_layout != null)
        {
            try
            {
                if (this.isFullScreen())
                {
                    this.toggleFullScreen();
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _layout.getLayoutParams();
                _x = x;
                params.leftMargin = x;
                _y = y;
                params.topMargin = y;
                
                _width = width;
                params.width = width;
                _height = height;
                params.height = height;

                _layout.setLayoutParams(params);

                // do we have to scale...
                this.scaleVideoPlayerToFit(width, height);
            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }

            return true;
        }

        return false;
    }



    /**
     * Resizes and centers the player.
     *
     * @param width     the new width of the player
     * @param height    the new height of the player
     */
    public void scaleVideoPlayerToFit(int width, int height)
    {
        Logger.d(TAG,"scaleVideoPlayerToFit( %d, %d ) video: (%dx%d)", width, height, _videoWidth, _videoHeight);

        // Prevents division by zero when the player reports a zero size, e.g. for audio-only
        // media.
        if (_videoWidth == 0 || _videoHeight == 0)
        {
            return;
        }

        FrameLayout.LayoutParams videoContainerParams = (FrameLayout.LayoutParams) _videoContainer.getLayoutParams();

        // The smaller ratio keeps the whole video visible. For a 1280x600 area and 640x480 video,
        // s = min(2.0, 1.25) = 1.25, giving an 800x600 container with top margin 0 and left margin
        // (1280-800)/2 = 240.
        float s  = Math.min ((float) width  / _videoWidth,
                             (float) height / _videoHeight);

        videoContainerParams.width  = (int) Math.floor( _videoWidth * s );
        videoContainerParams.height = (int) Math.floor( _videoHeight * s);

        //
        // So we set the position for the media player within it's frame
        // We have to center as we scale the width and height
        //
        videoContainerParams.topMargin  = (int) Math.floor( (height - videoContainerParams.height) * 0.5 );
        videoContainerParams.leftMargin = (int) Math.floor( (width  - videoContainerParams.width)  * 0.5 );

        Logger.d(TAG,"scaleVideoPlayerToFit() videoContainerParams: (%d, %d) (%dx%d)",
                videoContainerParams.topMargin, videoContainerParams.leftMargin,
                videoContainerParams.width, videoContainerParams.height);
                
        _videoContainer.setLayoutParams(videoContainerParams);
    }




    // --------------------------------------------------------------------------------------------
    //
    //
    //      PROGRESS
    //
    //
    // --------------------------------------------------------------------------------------------


    private Handler _handler = new Handler();
    /**
     * Reposts itself every 200 ms no matter what, and sends progress only while playing. The loop
     * ends only when start, pause or onDestroy removes it. The Handler is built without a Looper
     * argument, so it uses the looper of the thread that constructs the fragment.
     */
    private Runnable _runnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (isPlaying())
                {
                    _extContext.dispatchEvent("mediaplayer:progress",
                                              MediaProgressEvent.formatForEvent(null, getCurrentPosition(), getDuration()));
                }
            }
            catch (Exception e)
            {
            }
            // The repost sits outside the try, so a failed dispatch does not end the loop.
            _handler.postDelayed(this, 200);
        }
    };


    // --------------------------------------------------------------------------------------------
    //
    //
    //      MEDIA PLAYER CALLBACKS
    //
    //
    // --------------------------------------------------------------------------------------------


    /**
     * Called when the media file is ready for playback.
     * See {@link MediaPlayer.OnPreparedListener}
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Logger.d(TAG,"onPrepared");
        // The flag is set before the ready event, so calls made in response to that event already
        // pass the _isReady checks.
        _isReady = true;
        try
        {
            _extContext.dispatchEvent("mediaplayer:ready", "");
        } catch (Exception e) {Errors.handleException(null, e);}

        if ( this.autoPlay )
        {
            start();
        }
    }


    /**
     * Called when the end of a media source has been reached during playback.
     * See {@link MediaPlayer.OnCompletionListener}
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        Logger.d(TAG,"onCompletion");
        // By now the player has stopped itself and isPlaying is false, so pause only ends the
        // progress loop and sends no paused event.
        this.pause();

        try
        {
            _extContext.dispatchEvent("mediaplayer:complete", "");
        } catch (Exception e) {}
    }


    /**
     * Called to indicate an error.
     * See {@link MediaPlayer.OnErrorListener}
     */
    @Override
    public boolean onError(MediaPlayer mp, final int what, int extra)
    {
        // extra is logged in hexadecimal because MediaPlayer passes implementation-specific error
        // codes there.
        Logger.d(TAG,"onError( ..., %d, %8x )", what, extra);
        switch (what)
        {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.d(TAG,"server connection died");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.d(TAG,"unknown media playback error");
                break;
            default:
                Logger.d(TAG,"generic playback error");
        }
        
        try
        {
            _extContext.dispatchEvent("mediaplayer:error",
                                      MediaErrorEvent.formatForEvent(what, extra));
        } catch (Exception e) {}
        
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, and "mediaplayer:complete" follows the error event.
        return false;
    }


    /**
     * Called to indicate an info or a warning.
     * See {@link MediaPlayer.OnInfoListener}
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        Logger.d(TAG,"onInfo( ..., %d, %8x )", what, extra);
        // Info and warning codes are only logged; false reports them as unhandled.
        return false;
    }


    /**
     * Called when the media source video size changes.
     * See {@link MediaPlayer.OnVideoSizeChangedListener}
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
    {
        Logger.d(TAG,"onVideoSizeChanged( .., %d, %d )", width, height);
        // Stores the size and rescales the container to the current area.
        _videoWidth = width;
        _videoHeight = height;
        // In fullscreen the video fits the display; when windowed it fits the recorded rectangle.
        // When no rectangle has been recorded, the container keeps its size until resizePlayer
        // runs.
        try
        {
            if (_isFullscreen)
            {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                this.scaleVideoPlayerToFit(metrics.widthPixels, metrics.heightPixels);
            }
            else if (_width > 0 && _height > 0)
            {
                this.scaleVideoPlayerToFit(_width, _height);
            }
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
    }



    // --------------------------------------------------------------------------------------------
    //
    //
    //      SURFACE TEXTURE LISTENER
    //
    //
    // --------------------------------------------------------------------------------------------
    //
    // SurfaceTexture - provides access to the video stream
    //


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        Logger.d(TAG,"onSurfaceTextureAvailable()");
        try
        {
            // The surface can arrive after preparing has begun; MediaPlayer accepts a surface at
            // that point. If the player was already released, the null dereference is caught and
            // handled.
            _surface = new Surface(surfaceTexture);
            _player.setSurface(_surface);
        }
        catch( Exception e )
        {
            Errors.handleException(e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        try
        {
            if (_player != null)
            {
                // The player is detached before the surface is released, so it never draws into a
                // freed surface.
                _player.setSurface(null);
            }
        }
        catch( Exception e )
        {
            Errors.handleException(e);
        }
        if (_surface != null)
        {
            _surface.release();
            _surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, since no further
        // rendering will use it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {

    }



    // --------------------------------------------------------------------------------------------
    //
    //
    //      SURFACE HOLDER CALLBACKS
    //
    //
    // --------------------------------------------------------------------------------------------


    @Override
    public void surfaceChanged (SurfaceHolder holder, int format, int width, int height)
    {
        Logger.d(TAG,"surfaceChanged");
        try
        {
            // setDisplay points the player at the holder's surface, replacing any surface given
            // through setSurface; surfaceCreated does the same.
            _player.setDisplay(holder);
        }
        catch ( Exception e )
        {
            Errors.handleException(e);
        }

    }


    @Override
    public void surfaceCreated (SurfaceHolder holder)
    {
        Logger.d(TAG,"surfaceCreated");
        try
        {
            _player.setDisplay(holder);
        }
        catch ( Exception e )
        {
            Errors.handleException(e);
        }
    }


    @Override
    public void surfaceDestroyed (SurfaceHolder holder)
    {
        // Only logs; the display is not detached from the player here.
        Logger.d(TAG,"surfaceDestroyed");
    }
}
