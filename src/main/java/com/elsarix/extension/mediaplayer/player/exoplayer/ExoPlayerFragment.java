/*
 * Hosts an ExoPlayer instance in a fragment and reports its activity as named events through the
 * extension context, each tagged with the player identifier. createPlayer fills the fields,
 * onCreateView builds player and view, onActivityCreated loads a stored path and applies a pending
 * fullscreen request, and onDestroy releases the player. Playback calls such as start or pause
 * made before onCreateView find no player and return false. While media is ready and set to play,
 * a self-rescheduling runnable emits progress events. Fullscreen switches the container between
 * full size and the geometry kept in _options.
 */
package com.elsarix.extension.mediaplayer.player.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elsarix.core.utils.Assets;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.R;
import com.elsarix.extension.mediaplayer.events.MediaErrorEvent;
import com.elsarix.extension.mediaplayer.events.MediaPlayerEvent;
import com.elsarix.extension.mediaplayer.events.MediaProgressEvent;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;
import com.elsarix.extension.mediaplayer.player.PlayerFragment;
import com.elsarix.extension.mediaplayer.utils.AppUtils;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;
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

import java.io.File;
import java.io.FileInputStream;

public class ExoPlayerFragment
        extends PlayerFragment
        implements
        Player.Listener,
        CustomExoPlayerViewListener
{
	public static final String TAG = ExoPlayerFragment.class.getSimpleName();


	/**
	 * Creates and returns a new fragment for the player
	 */
	public static ExoPlayerFragment createPlayer( IExtensionContext extContext, String identifier, RelativeLayout layout, MediaPlayerOptions options ) {
		// Fields are assigned directly on the new instance; one made through the no-arg
		// constructor alone keeps a null context, container and identifier and the default
		// _options.
		ExoPlayerFragment playerFragment = new ExoPlayerFragment();
		playerFragment._extContext = extContext;
		playerFragment._identifier = identifier;
		playerFragment._container = layout;
		playerFragment._options = options;
		return playerFragment;
	}


	//-----------------------------------------
	//
	//  Actions
	//
	//-----------------------------------------

	private void toggleFullscreen()
	{
		// Both fullscreen buttons share this handler, so each press flips whichever state is
		// current.
		setFullscreen( !_fullscreen, true );
	}

	private void updateFullscreenButtonState( boolean isFullscreen )
	{
		// Exactly one of the two buttons ends up visible, and a button missing from the layout is
		// skipped. Before onCreateView getView() is null, and the resulting exception is caught
		// here.
		try
		{
			View fullscreenToggleOn = getView().findViewById( R.id.exo_fullscreen_enter );
			View fullscreenToggleOff = getView().findViewById( R.id.exo_fullscreen_exit );
			if (isFullscreen)
			{
				if (fullscreenToggleOn != null)
				{
					fullscreenToggleOn.setVisibility( View.GONE );
				}
				if (fullscreenToggleOff != null)
				{
					fullscreenToggleOff.setVisibility( View.VISIBLE );
				}
			}
			else
			{
				if (fullscreenToggleOn != null)
				{
					fullscreenToggleOn.setVisibility( View.VISIBLE );
				}
				if (fullscreenToggleOff != null)
				{
					fullscreenToggleOff.setVisibility( View.GONE );
				}
			}
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}

	}

	//
	//
	//-----------------------------------------

	//-----------------------------------------
	//
	//  State
	//
	//-----------------------------------------

	public boolean isPlaying()
	{
		// Buffering while playWhenReady is set still counts as not playing, so the progress
		// runnable sends no events then.
		return _player.getPlayWhenReady() && _player.getPlaybackState() == Player.STATE_READY;
	}

	//
	//
	//-----------------------------------------


	//-----------------------------------------
	//
	//  Control
	//
	//-----------------------------------------

	@Override
	public boolean load( String uri ) {
		try
		{
			// Stops progress events for the previous media; they restart when the new media
			// reaches the ready state.
			_handler.removeCallbacks( _runnable );
			// Stored before the activity check, so a call made too early still leaves the path for
			// onActivityCreated to load.
			_options.path = uri;

			if (getActivity() == null)
			{
				return false;
			}

			// An asset name is replaced by the absolute path of the file Assets.getAssetFile
			// returns; opening and closing a FileInputStream makes a missing or unreadable file
			// throw here, which ends in false.
			if (Assets.exists(getActivity().getApplicationContext(), uri))
			{
				Logger.d(TAG, "load(): found asset");
				File file = Assets.getAssetFile(getActivity().getApplicationContext(), uri);
				if (file != null)
				{
					new FileInputStream(file).close();
					uri = file.getAbsolutePath();
				}
				else
				{
					return false;
				}
			}

			Logger.d(TAG, "load(): trying uri");
			try
			{
				Uri fileUri;
				if (uri.startsWith( "/" ))
				{
					fileUri = Uri.parse( "file://" + uri );
				}
				else
				{
					fileUri = Uri.parse( uri );
				}

				Logger.d( TAG, "loading from %s", fileUri.toString() );

				// Measures bandwidth during playback.
				DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(_extContext.getActivity()).build();
				// Produces DataSource instances through which media data is loaded.
				DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(_extContext.getActivity(),
						Util.getUserAgent(_extContext.getActivity(), AppUtils.getApplicationName(_extContext.getActivity())), bandwidthMeter);
				// This is the MediaSource representing the media to be played.
				ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
						.createMediaSource(MediaItem.fromUri(fileUri));
				// Prepare the player with the source.
				_player.prepare(videoSource);

				// True only means the source was handed to the player; failures while loading
				// arrive later through onPlayerError.
				return true;
			}
			catch (Exception e)
			{
				Errors.handleException(e);
			}

		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}

		return false;

	}

	@Override
	public boolean start() {
		if (_player != null)
		{
			_handler.removeCallbacks( _runnable );
			// The playing event is sent only when playWhenReady actually flips; a call on a player
			// already set to play still returns true.
			if (!_player.getPlayWhenReady())
			{
				_player.setPlayWhenReady(true);

				try
				{
					_extContext.dispatchEvent( "mediaplayer:playing", MediaPlayerEvent.formatForEvent( _identifier ) );
				}
				catch (Exception e)
				{
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pause() {
		if (_player != null)
		{
			_handler.removeCallbacks( _runnable );
			// Same pattern as start: the paused event is sent only on an actual change.
			if (_player.getPlayWhenReady())
			{
				_player.setPlayWhenReady( false );
				try
				{
					_extContext.dispatchEvent( "mediaplayer:paused", MediaPlayerEvent.formatForEvent( _identifier ) );
				}
				catch (Exception e)
				{
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean stop() {
		if (_player != null)
		{
			_handler.removeCallbacks( _runnable );
			// Stopping is a pause plus a rewind to 0; the media stays prepared, so a later start
			// plays from the beginning.
			_player.setPlayWhenReady( false );
			_player.seekTo(0);

			_extContext.dispatchEvent( "mediaplayer:stopped", MediaPlayerEvent.formatForEvent( _identifier ) );

			return true;
		}
		return false;
	}

	@Override
	public double duration() {
		if (_player != null)
		{
			// getDuration is in milliseconds; 90500 becomes 90.5 seconds, and position() converts
			// the same way.
			return (double) _player.getDuration() * 0.001;
		}
		return 0;
	}

	@Override
	public double position() {
		if (_player != null)
		{
			return (double) _player.getCurrentPosition() * 0.001;
		}
		return 0;
	}

	@Override
	public boolean seekTo( int time ) {
		if (_player != null)
		{
			// time goes to ExoPlayer as milliseconds; the seeking event is sent at once, not when
			// the seek completes.
			_player.seekTo( time );

			try
			{
				_extContext.dispatchEvent( "mediaplayer:seeking", MediaPlayerEvent.formatForEvent( _identifier ) );
			}
			catch (Exception e)
			{
			}

			return true;
		}
		return false;
	}

	@Override
	public boolean resizePlayer( int x, int y, int width, int height, boolean animate ) {
		if (_container != null)
		{
			try
			{
				// The new geometry is stored first so leaving fullscreen, now or later, uses it;
				// resizing a fullscreen player therefore drops it back to the embedded size.
				_options.x = x;
				_options.y = y;
				_options.width = width;
				_options.height = height;
				if (_fullscreen)
				{
					setFullscreen( false, false );
				}
				else
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_options.width, _options.height);
					params.leftMargin = _options.x;
					params.topMargin  = _options.y;
					_container.setLayoutParams(params);
				}
			}
			catch (Exception e)
			{
				Errors.handleException(e);
			}
			// Returns true whenever a container exists, even if applying the params threw.
			return true;
		}
		return false;
	}

	@Override
	public boolean setFullscreen( boolean fullscreen, boolean animate ) {

		Logger.d( TAG, "setFullscreen( %b, %b )", fullscreen, animate );

		// The request is kept even when nothing gets applied, so onActivityCreated can retry it.
		_fullscreenRequest = fullscreen;
		// Asking for the current state sends no event and touches no layout.
		if (_fullscreen == fullscreen)
		{
			return true;
		}

		try
		{

			updateFullscreenButtonState( fullscreen );

			RelativeLayout.LayoutParams params;

			if (fullscreen)
			{
				// Full size within the parent, which createPlayer in MediaPlayer makes the
				// full-size overlay.
				params = new RelativeLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
				params.topMargin = 0;
				params.leftMargin = 0;
			}
			else
			{
				params = new RelativeLayout.LayoutParams(_options.width, _options.height);
				params.leftMargin = _options.x;
				params.topMargin = _options.y;
			}

			_container.setLayoutParams( params );
			// Set only after the params are applied, so a failure above leaves _fullscreen
			// unchanged and the request still pending.
			_fullscreen = fullscreen;

			try
			{
				if (fullscreen)	{
					_extContext.dispatchEvent("fullscreen:enter", MediaPlayerEvent.formatForEvent( _identifier ));
				}
				else
				{
					_extContext.dispatchEvent("fullscreen:exit", MediaPlayerEvent.formatForEvent( _identifier ));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			Errors.handleException(e);
			return false;
		}

		return true;
	}

	@Override
	public boolean setVolume( float volume ) {
		if (_player != null)
		{
			_player.setVolume( volume );
			return true;
		}
		return false;
	}


	//
	//
	//-----------------------------------------

	//-----------------------------------------
	//
	//  Lifecycle
	//
	//-----------------------------------------

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {
		Logger.d( TAG, "onCreateView()" );
		try {

			// attachToRoot is false because the fragment manager attaches the returned view to the
			// container itself.
			View rootView = inflater.inflate( R.layout.elsarix_mediaplayer_ep_layout_embedded, container, false );

			// Configure the buttons for full screen
			View fullscreenToggleOn = rootView.findViewById( R.id.exo_fullscreen_enter );
			View fullscreenToggleOff = rootView.findViewById( R.id.exo_fullscreen_exit );
			if (fullscreenToggleOn != null)
			{
				fullscreenToggleOn.setOnClickListener( _fullscreenButtonClickListener );
			}
			if (fullscreenToggleOff != null)
			{
				fullscreenToggleOff.setOnClickListener( _fullscreenButtonClickListener );
			}

			// Create a default TrackSelector
			DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(_extContext.getActivity()).build();
			AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
			DefaultTrackSelector trackSelector = new DefaultTrackSelector(_extContext.getActivity(), videoTrackSelectionFactory);

			// Create the player
			_player = new SimpleExoPlayer.Builder(_extContext.getActivity()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

			// The layout's player_view must be a CustomExoPlayerView for this cast; registering
			// this fragment as its listener turns presses into click events.
			_playerView = (CustomExoPlayerView) rootView.findViewById( R.id.player_view );
			_playerView.setPlayer( _player );
			_playerView.setUseController( _options.controlsEnabled );
			_playerView.setListener( this );

			// Set before any media is prepared, so with autoPlay playback begins on its own once
			// the source from load is ready.
			_player.setPlayWhenReady( _options.autoPlay );

			// Listen to player events
			_player.addListener( this );

			return rootView;

		} catch (Exception e) {
			Errors.handleException( e );
			return null;
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		// The player from onCreateView exists by now, so a path stored by an earlier load call can
		// be loaded here.
		if (_options.path != null)
		{
			load( _options.path );
		}

		// Brings the buttons in line with a fullscreen state that was applied while getView() was
		// still null.
		updateFullscreenButtonState( _fullscreen );

		// Reapplies a request that was stored but failed to apply.
		if (_fullscreenRequest != _fullscreen)
		{
			setFullscreen( _fullscreenRequest, false );
		}

		try
		{
			_extContext.dispatchEvent( "mediaplayer:ready", MediaPlayerEvent.formatForEvent( _identifier ) );
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onResume() {
		Logger.d( TAG, "onResume()" );
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.d( TAG, "onPause()" );
		super.onPause();
	}

	@Override
	public RelativeLayout getLayout() {
		return _container;
	}

	@Override
	public void destroy() {

		if (_player != null)
		{
			// Only pauses and stops progress; the player itself is released in onDestroy, when the
			// delayed transaction in MediaPlayer removes the fragment.
			_handler.removeCallbacks( _runnable );
			_player.setPlayWhenReady(false);
		}

	}

	@Override
	public void onDestroy() {
		Logger.d( TAG, "onDestroy()" );
		_handler.removeCallbacks( _runnable );

		try
		{
			if (_player != null)
			{
				// The listener is removed before release so no further callbacks dispatch events
				// for this identifier.
				_player.stop();
				_player.removeListener( this );
				_player.release();
				_player = null;
				// Detaches the view so it no longer holds the released player.
				_playerView.setPlayer( null );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	//
	//
	//-----------------------------------------


	//-----------------------------------------
	//
	//  EventListener
	//
	//-----------------------------------------

	@Override
	public void onTimelineChanged( Timeline timeline, int reason ) {
		Logger.d( TAG, "onTimelineChanged()" );
	}

	@Override
	public void onTracksChanged( Tracks tracks ) {
		Logger.d( TAG, "onTracksChanged()" );
	}

	@Override
	public void onLoadingChanged( boolean isLoading ) {
        Logger.d( TAG, "onRepeatModeChanged( %b )", isLoading );
		if (_extContext != null)
		{
			// Loading and loaded events follow the player's loading flag in both directions.
			_extContext.dispatchEvent( isLoading?"mediaplayer:loading":"mediaplayer:loaded", MediaPlayerEvent.formatForEvent( _identifier ) );
		}
	}

	@Override
	public void onPlayerStateChanged( boolean playWhenReady, int playbackState ) {
		Logger.d( TAG, "onPlayerStateChanged( %b, %d )", playWhenReady, playbackState );

		switch (playbackState)
		{
			case Player.STATE_IDLE:
				break;

			case Player.STATE_BUFFERING:
				break;

			case Player.STATE_READY:
				if ( _player.getPlayWhenReady() )
				{
					// Removing before posting keeps a single copy of the runnable queued; since
					// each run posts itself again, every ready transition would otherwise start
					// another loop.
					_handler.removeCallbacks( _runnable );
					_extContext.dispatchEvent( "mediaplayer:playing", MediaPlayerEvent.formatForEvent( _identifier ) );
					_handler.postDelayed( _runnable, 200 );
				}
				break;

			case Player.STATE_ENDED:
				_handler.removeCallbacks( _runnable );
				// Progress stops at the end; nothing here rewinds or restarts the media.
				_extContext.dispatchEvent( "mediaplayer:complete", MediaPlayerEvent.formatForEvent( _identifier ) );
				break;

		}
	}

	@Override
	public void onRepeatModeChanged( int repeatMode ) {
        Logger.d( TAG, "onRepeatModeChanged( %d )", repeatMode );
	}

	@Override
	public void onShuffleModeEnabledChanged( boolean shuffleModeEnabled ) {
		Logger.d( TAG, "onShuffleModeEnabledChanged()" );
	}

	@Override
	public void onPlayerError( PlaybackException error ) {
        Logger.d( TAG, "onPlayerError( %d, %s )", error.errorCode, error.getMessage() );

        String message;
        if ( error.getCause() == null )
        {
            message = error.getMessage();
		}
		else
        {
            message = error.getCause().getMessage();
		}

		// The event carries ExoPlayer's numeric error code and the message of the cause when one
		// is attached, otherwise the exception's own message.
		_extContext.dispatchEvent( "mediaplayer:error", MediaErrorEvent.formatForEvent( _identifier, error.errorCode, message ) );
	}

	@Override
	public void onPositionDiscontinuity( int reason ) {
        Logger.d( TAG, "onPositionDiscontinuity()" );
	}

	@Override
	public void onPlaybackParametersChanged( PlaybackParameters playbackParameters ) {
        Logger.d( TAG, "onPlaybackParametersChanged()" );
	}

	/**
	 * Not annotated as an override, so it compiles whether or not Player.Listener declares this
	 * method.
	 */
	public void onSeekProcessed() {
        Logger.d( TAG, "onSeekProcessed()" );
	}

	//
	//
	//-----------------------------------------


	//-----------------------------------------
	//
	//  Touches
	//
	//-----------------------------------------

	@Override
	public void onTouchEvent( MotionEvent ev )
	{
		// Only ACTION_DOWN counts, so one press-and-release gesture yields one click event; the
		// view's own touch handling still runs afterwards.
		if ( ev.getAction() == MotionEvent.ACTION_DOWN )
		{
			if (_extContext != null)
			{
				_extContext.dispatchEvent( "mediaplayer:click", MediaPlayerEvent.formatForEvent( _identifier ) );
			}
		}
	}


	//
	//
	//-----------------------------------------

	//-----------------------------------------
	//
	//  Private
	//
	//-----------------------------------------

	private IExtensionContext _extContext;
	/**
	 * Created by MediaPlayer inside its overlay and removed by it after this fragment; here it is
	 * only resized.
	 */
	private RelativeLayout    _container;
	private String            _identifier;

	private CustomExoPlayerView _playerView;
	private SimpleExoPlayer _player;

	/**
	 * Applied state; _fullscreenRequest holds the latest requested state and differs from it only
	 * when applying failed.
	 */
	private boolean _fullscreen           = false;
	private boolean _fullscreenRequest    = false;
	private View.OnClickListener _fullscreenButtonClickListener =  new View.OnClickListener()
	{
		@Override
		public void onClick( View view )
		{
			toggleFullscreen();
		}
	};

	/**
	 * Replaced by createPlayer with the caller's instance, so the caller sees the path and
	 * geometry written here.
	 */
	private MediaPlayerOptions _options = new MediaPlayerOptions();


	/**
	 * new Handler() binds to the looper of the thread that constructs the fragment, and the
	 * runnable runs on that thread.
	 */
	private Handler _handler = new Handler();
	/**
	 * Sends a progress event with position and duration in seconds while isPlaying holds, then
	 * reposts itself after 200 ms, about five events a second. Only removeCallbacks ends the loop,
	 * and exceptions are swallowed so it keeps going.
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
					_extContext.dispatchEvent( "mediaplayer:progress", MediaProgressEvent.formatForEvent( _identifier, position(), duration() ) );
				}
			}
			catch (Exception e)
			{}

			_handler.postDelayed( this, 200 );
		}
	};


	//
	//
	//-----------------------------------------

}
