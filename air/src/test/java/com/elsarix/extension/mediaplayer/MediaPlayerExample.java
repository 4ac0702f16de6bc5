/*
 * Runs the media player extension end to end under Robolectric, calling its functions by name
 * through one context, as the AIR host would. The context is made once and shared by three stages
 * in turn: a video view, a background audio player with remote commands and now playing info, and
 * a one-shot sound. Each stage waits, through runUntil, for an event code that the context has
 * dispatched before it moves on. At the end, every dispatched event is printed and the context is
 * disposed.
 */
package com.elsarix.extension.mediaplayer;

import static com.elsarix.extension.mediaplayer.MediaFiles.call;
import static com.elsarix.extension.mediaplayer.MediaFiles.codes;
import static com.elsarix.extension.mediaplayer.MediaFiles.object;
import static com.elsarix.extension.mediaplayer.MediaFiles.runUntil;

import android.app.Activity;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The AIR host example for the media player extension: in an activity, as AIR calls it, a media
 * player view plays a short video, a background audio player plays a tone with now playing info
 * on the lock screen controls, and a sound plays; the events the extension sends are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerExample
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Background audio hosting is set up on the activity before the context is started from
		// it.
		MediaFiles.hostBackgroundAudio( activity );
		MediaPlayerContext ctx = MediaFiles.start( activity );
		System.out.println( "media player " + call( ctx, "version" ).getAsString() + " on " + call( ctx, "implementation" ).getAsString()
				+ ", supported: " + call( ctx, "isSupported" ).getAsBool() );

		File video = MediaFiles.mp4( new File( activity.getCacheDir(), "clip.mp4" ) );
		// With autoPlay set, loading alone starts playback, so no play call follows the load
		// below.
		FREObject view = call( ctx, "mediaplayerview_create", object( "backgroundAudioAllowed", false, "remoteControlEventsEnabled", false,
				"controlsEnabled", true, "controls", "controls:embedded", "autoPlay", true, "backgroundColour", 0xff000000,
				"viewport", object( "x", 0, "y", 0, "width", 320, "height", 180 ), "viewportAutoScale", false ) );
		call( ctx, "mediaplayerview_load", view, FREObject.newObject( video.getPath() ) );
		// Playback is reported through events, so duration is read only once the playing event has
		// arrived.
		runUntil( () -> codes( ctx ).contains( "mediaplayer:playing" ) );
		System.out.println( "video: " + call( ctx, "mediaplayerview_duration", view ).getAsDouble() + " s" );
		call( ctx, "mediaplayerview_destroy", view );

		File tone = MediaFiles.wav( new File( activity.getCacheDir(), "tone.wav" ), 2000 );
		// Remote control events are registered for before a listener is added for the next
		// command.
		call( ctx, "rcc_registerForControlEvents" );
		call( ctx, "rcc_addEventListener", FREObject.newObject( "remotecommandcenter:next" ) );
		FREObject audio = call( ctx, "audioplayer_create", object( "backgroundAudioEnabled", true, "playbackSpeedEnabled", false, "audioOutput", "default" ) );
		call( ctx, "audioplayer_load", audio, FREObject.newObject( tone.getPath() ) );
		// Playback starts from position 0.
		call( ctx, "audioplayer_play", audio, FREObject.newObject( 0 ) );
		call( ctx, "rcc_setNowPlayingInfo", object( "title", "Tone", "artist", "The example", "duration", 2.0, "currentTime", 0.0 ) );
		runUntil( () -> codes( ctx ).contains( "audioplayer:playing" ) );
		System.out.println( "audio: " + call( ctx, "audioplayer_duration", audio ).getAsDouble() + " s" );
		call( ctx, "audioplayer_pause", audio );

		File click = MediaFiles.wav( new File( activity.getCacheDir(), "click.wav" ), 100 );
		// Registers a Robolectric media info for this file, with a duration of 100 ms and no
		// preparation delay, so the shadow player has media to play it as.
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( click.getAbsolutePath() ), new ShadowMediaPlayer.MediaInfo( 100, 0 ) );
		FREObject sound = call( ctx, "sound_loadFile", FREObject.newObject( click.getPath() ) );
		// Drains the main looper so that the load posted by sound_loadFile has finished before
		// sound_play is called.
		ShadowLooper.idleMainLooper();
		call( ctx, "sound_play", sound, FREObject.newObject( 0 ), null );
		runUntil( () -> codes( ctx ).contains( "sound:complete" ) );

		// Each dispatched event is a pair of code and payload.
		for (String[] event : ctx.getDispatchedEvents()) System.out.println( event[ 0 ] + " " + event[ 1 ] );
		ctx.dispose();
	}
}
