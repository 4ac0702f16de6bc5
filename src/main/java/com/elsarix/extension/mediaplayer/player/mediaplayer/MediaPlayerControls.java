package com.elsarix.extension.mediaplayer.player.mediaplayer;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsarix.extension.mediaplayer.R;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;

import java.util.Locale;

/**
 * Playback controls laid over the video in the layout that the controls type names: play/pause,
 * rewind and forward by 15 s, previous and next (the start and the end), a progress bar with the
 * times, and fullscreen. show() shows them for three seconds; "controls:none" shows nothing.
 */
public class MediaPlayerControls
{
	/** What the controls drive; times are in milliseconds. */
	public interface MediaPlayerControl
	{
		boolean start();

		boolean pause();

		boolean seekTo( int msec );

		boolean isPlaying();

		int getDuration();

		int getCurrentPosition();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		void toggleFullScreen();

		boolean isFullScreen();
	}


	private static final int SHOW_TIME = 3000;
	private static final int SKIP_TIME = 15000;

	private final Activity     _activity;
	private final String       _controlsType;
	private final Handler      _handler = new Handler();
	private MediaPlayerControl _player;
	private ViewGroup          _anchor;
	private View               _root;

	private final Runnable _hide = new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};

	private final Runnable _update = new Runnable()
	{
		@Override
		public void run()
		{
			update();
			_handler.postDelayed( this, 500 );
		}
	};


	public MediaPlayerControls( Activity activity, String controlsType )
	{
		_activity = activity;
		_controlsType = controlsType;
	}


	public void setMediaPlayer( MediaPlayerControl player )
	{
		_player = player;
	}


	public void setAnchorView( ViewGroup anchor )
	{
		_anchor = anchor;
	}


	public void show()
	{
		if (_anchor == null || _player == null || MediaPlayerOptions.CONTROLS_NONE.equals( _controlsType ))
		{
			return;
		}
		if (_root == null)
		{
			int layout = MediaPlayerOptions.CONTROLS_FULLSCREEN.equals( _controlsType ) ? R.layout.elsarix_mediaplayer_controls_fullscreen
					: MediaPlayerOptions.CONTROLS_BASIC.equals( _controlsType ) ? R.layout.elsarix_mediaplayer_controls_basic
					: R.layout.elsarix_mediaplayer_controls_embedded;
			_root = _activity.getLayoutInflater().inflate( layout, _anchor, false );
			_anchor.addView( _root, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM ) );
			onClick( R.id.pause, new Runnable() { public void run() { if (_player.isPlaying()) { if (_player.canPause()) _player.pause(); } else _player.start(); } } );
			onClick( R.id.rew, new Runnable() { public void run() { if (_player.canSeekBackward()) _player.seekTo( Math.max( 0, _player.getCurrentPosition() - SKIP_TIME ) ); } } );
			onClick( R.id.ffwd, new Runnable() { public void run() { if (_player.canSeekForward()) _player.seekTo( Math.min( _player.getDuration(), _player.getCurrentPosition() + SKIP_TIME ) ); } } );
			onClick( R.id.prev, new Runnable() { public void run() { _player.seekTo( 0 ); } } );
			onClick( R.id.next, new Runnable() { public void run() { _player.seekTo( _player.getDuration() ); } } );
			onClick( R.id.fullscreen, new Runnable() { public void run() { _player.toggleFullScreen(); } } );
			((SeekBar) _root.findViewById( R.id.mediacontroller_progress )).setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
				{
					if (fromUser) _player.seekTo( (int) ((long) _player.getDuration() * progress / seekBar.getMax()) );
				}

				@Override
				public void onStartTrackingTouch( SeekBar seekBar )
				{
					_handler.removeCallbacks( _hide );
				}

				@Override
				public void onStopTrackingTouch( SeekBar seekBar )
				{
					_handler.postDelayed( _hide, SHOW_TIME );
				}
			} );
		}
		_root.setVisibility( View.VISIBLE );
		_handler.removeCallbacksAndMessages( null );
		_handler.post( _update );
		_handler.postDelayed( _hide, SHOW_TIME );
	}


	public void hide()
	{
		_handler.removeCallbacksAndMessages( null );
		if (_root != null)
		{
			_root.setVisibility( View.GONE );
		}
	}


	private void onClick( int id, final Runnable action )
	{
		_root.findViewById( id ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				action.run();
				update();
				_handler.removeCallbacks( _hide );
				_handler.postDelayed( _hide, SHOW_TIME );
			}
		} );
	}


	private void update()
	{
		int position = _player.getCurrentPosition(), duration = _player.getDuration();
		SeekBar progress = (SeekBar) _root.findViewById( R.id.mediacontroller_progress );
		progress.setMax( 1000 );
		progress.setProgress( duration > 0 ? (int) (1000L * position / duration) : 0 );
		progress.setSecondaryProgress( _player.getBufferPercentage() * 10 );
		((TextView) _root.findViewById( R.id.time_current )).setText( time( position ) );
		((TextView) _root.findViewById( R.id.time )).setText( time( duration ) );
		((ImageButton) _root.findViewById( R.id.pause )).setImageResource( _player.isPlaying() ? R.drawable.ic_elsarix_mediaplayer_pause : R.drawable.ic_elsarix_mediaplayer_play );
		((ImageButton) _root.findViewById( R.id.fullscreen )).setImageResource( _player.isFullScreen() ? R.drawable.ic_elsarix_mediaplayer_fullscreen_shrink : R.drawable.ic_elsarix_mediaplayer_fullscreen_stretch );
	}


	private static String time( int ms )
	{
		return String.format( Locale.UK, "%d:%02d", ms / 60000, ms / 1000 % 60 );
	}
}
