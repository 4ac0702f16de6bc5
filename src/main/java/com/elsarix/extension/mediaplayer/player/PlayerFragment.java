/*
 * Fragment base class defining the player commands MediaPlayer calls, each with an inert default:
 * boolean commands return false, duration and position return 0, getLayout returns null and
 * destroy does nothing. ExoPlayerFragment overrides them with real playback.
 */
package com.elsarix.extension.mediaplayer.player;

import android.app.Fragment;
import android.widget.RelativeLayout;

public class PlayerFragment extends Fragment
{

	public boolean load( String path ) {
		return false;
	}

	public boolean start() {
		return false;
	}

	public boolean pause() {
		return false;
	}

	public boolean stop() {
		return false;
	}

	public double duration() {
		return 0;
	}

	public double position() {
		return 0;
	}

	public boolean seekTo( int time ) {
		return false;
	}

	public boolean resizePlayer( int x, int y, int width, int height, boolean animate ) {
		return false;
	}

	public boolean setFullscreen( boolean fullscreen, boolean animate ) {
		return false;
	}

	public boolean setVolume( float volume ) {
		return false;
	}

	public RelativeLayout getLayout() {
		return null;
	}

	public void destroy() {

	}

}
