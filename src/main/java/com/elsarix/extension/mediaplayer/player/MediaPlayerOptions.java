/*
 * Mutable settings handed to createPlayer: media path, playback flags and the embedded position
 * and size in pixels. ExoPlayerFragment keeps this same instance and writes path and geometry back
 * into it, so the caller's object changes after load or resizePlayer.
 */
package com.elsarix.extension.mediaplayer.player;

public class MediaPlayerOptions {

	public static final String CONTROLS_NONE = "controls:none";
	public static final String CONTROLS_EMBEDDED = "controls:embedded";
	public static final String CONTROLS_FULLSCREEN = "controls:fullscreen";
	public static final String CONTROLS_BASIC = "controls:basic";

	public String path = null;
	/**
	 * Opaque black as an ARGB colour int.
	 */
	public int backgroundColour = 0xff000000;
	public boolean autoPlay = false;
	public boolean controlsEnabled = true;
	public String  controls = CONTROLS_EMBEDDED;

	public int x = 0;
	public int y = 0;
	public int width = 100;
	public int height = 100;

	public boolean viewportAutoScale = false;

	public boolean backgroundAudioAllowed = false;

	public boolean remoteControlEventsEnabled = false;

	@Override
	public String toString() {
		// backgroundColour and the audio and remote-control flags are left out of this text.
		return String.format(
				"[%s, %s, %s, %s, %d, %d, %d, %d, %s]",
				path,
				autoPlay ? "true" : "false",
				controlsEnabled ? "true" : "false",
				controls,
				x, y, width, height,
				viewportAutoScale ? "true" : "false"
		);
	}

}
