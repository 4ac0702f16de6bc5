/*
 * Places one video player over the host activity and forwards playback commands to it. layout()
 * lazily adds a full-size RelativeLayout overlay to the activity's content view. createPlayer adds
 * a positioned container inside that overlay and commits an ExoPlayerFragment into it. Every
 * playback method calls _playerFragment without a null check, so createPlayer must succeed first
 * and none of them may be called after removePlayer. removePlayer tears the fragment down with a
 * delayed removal, and dispose also detaches the overlay.
 */
package com.elsarix.extension.mediaplayer.player;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.player.exoplayer.ExoPlayerFragment;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;

public class MediaPlayer {

	private static final String TAG         = MediaPlayer.class.getSimpleName();

	public MediaPlayer( IExtensionContext extContext, String id ) {
		_extContext = extContext;
		_identifier = id;
	}


	//-----------------------------------------
	//
	//  Functions
	//
	//-----------------------------------------

	public boolean createPlayer( MediaPlayerOptions options ) {
		Logger.d(TAG, "createPlayer( %s ", options.toString());

		// A second call while a fragment exists changes nothing and returns false; removePlayer
		// must run first to replace the player.
		if (_playerFragment == null) {
			RelativeLayout layout = new RelativeLayout(_extContext.getActivity());
			// The fragment transaction below finds its container by this id, so the container
			// needs a unique one.
			layout.setId(View.generateViewId());
			layout.setBackgroundColor(options.backgroundColour);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(options.width, options.height);
			params.leftMargin = options.x;
			params.topMargin = options.y;
			layout().addView(layout, params);

			// The fragment keeps this container and returns it from getLayout, which is how
			// removePlayer later takes it out of the overlay.
			_playerFragment = ExoPlayerFragment.createPlayer(_extContext, _identifier, layout, options);
			try {
				FragmentManager    fragmentManager    = _extContext.getActivity().getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(layout.getId(), _playerFragment);
				fragmentTransaction.commit();

				return true;
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
				// If the commit throws, removePlayer clears _playerFragment so a later
				// createPlayer can try again, and the container goes through the same delayed
				// removal.
				removePlayer();
			}
		}
		return false;
	}

	public void dispose() {
		removePlayer();
		// Detaches the overlay only when it is attached; clearing _layout makes the next layout()
		// call build a fresh one.
		if (_layout != null && _layout.getParent() != null) {
			((ViewGroup) _layout.getParent()).removeView(_layout);
		}
		_layout = null;
	}

	public double duration() {
		return _playerFragment.duration();
	}

	/**
	 * If building or attaching throws, the exception is caught and whatever _layout holds at that
	 * point is returned.
	 */
	public ViewGroup layout() {
		try {
			if (_layout == null) {
				_layout = new RelativeLayout(_extContext.getActivity());
				ViewGroup content = (ViewGroup) _extContext.getActivity().findViewById(android.R.id.content);
				content.addView(_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		}
		catch (Exception e) {
			Errors.handleException(e);
		}
		return _layout;
	}

	public boolean load( String path ) {
		return _playerFragment.load(path);
	}

	public boolean pause() {
		return _playerFragment.pause();
	}

	public double position() {
		return _playerFragment.position();
	}

	public boolean removePlayer() {
		Logger.d(TAG, "removePlayer()");
		if (_playerFragment != null) {
			try {
				// Returns the container to its embedded geometry before the fragment is destroyed.
				setFullscreen(false, false);
				_playerFragment.destroy();

				// Remove the fragment and its layout after a short delay
				Handler handler = new Handler();
				// Captured because _playerFragment is cleared below, before the delayed removal
				// runs.
				final PlayerFragment playerForRemoval = _playerFragment;
				final ViewGroup overlay = layout();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							FragmentManager fragmentManager = _extContext.getActivity().getFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.remove(playerForRemoval);
							fragmentTransaction.commit();
							overlay.removeView(playerForRemoval.getLayout());
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 200);
			}
			catch (Exception e) {
				Errors.handleException(e);
			}
			// Cleared even when a step above threw, so the method reports true whenever a fragment
			// existed.
			_playerFragment = null;
			return true;
		}
		return false;
	}

	public boolean resizePlayer( int x, int y, int width, int height, boolean animate ) {
		return _playerFragment.resizePlayer(x, y, width, height, animate);
	}

	/**
	 * time is in milliseconds, while position() and duration() report seconds; seekTo(1500) puts
	 * position() at about 1.5.
	 */
	public boolean seekTo( int time ) {
		return _playerFragment.seekTo(time);
	}

	public boolean setFullscreen( boolean fullscreen, boolean animate ) {
		return _playerFragment.setFullscreen(fullscreen, animate);
	}

	public boolean setVolume( float volume ) {
		return _playerFragment.setVolume(volume);
	}

	public boolean start() {
		return _playerFragment.start();
	}

	public boolean stop() {
		return _playerFragment.stop();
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
	private String            _identifier;

	/**
	 * Null means no player exists; createPlayer sets it and removePlayer clears it.
	 */
	private PlayerFragment _playerFragment = null;

	/**
	 * Overlay shared by successive players until dispose.
	 */
	private ViewGroup _layout = null;

}
