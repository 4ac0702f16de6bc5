/*
 * Tests the media player context through the calls a host makes. It covers the view player, the
 * single-player calls, the VideoView player, the audio player, SoundPool sounds, system media keys
 * and the media session, background notification controls and video thumbnails. Each test gets a
 * fresh activity and context from MediaFiles.start and disposes it afterwards. Media comes from
 * files MediaFiles writes into the cache directory, with Robolectric shadows given the durations,
 * frames and load results a device would produce. Most checks wait with runUntil for event codes,
 * because players report on their own threads and through the main looper.
 */
package com.elsarix.extension.mediaplayer;

import static com.elsarix.extension.mediaplayer.MediaFiles.call;
import static com.elsarix.extension.mediaplayer.MediaFiles.codes;
import static com.elsarix.extension.mediaplayer.MediaFiles.object;
import static com.elsarix.extension.mediaplayer.MediaFiles.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.player.videoview.VideoViewPlayer;
import com.elsarix.extension.mediaplayer.sound.SoundPoolController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerContextTest
{
	private Activity activity;
	private MediaPlayerContext ctx;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		ctx = MediaFiles.start( activity );
	}

	@After
	public void tearDown()
	{
		ctx.dispose();
	}

	@Test
	public void viewLoadsPlaysPausesSeeksAndIsDestroyed() throws Exception
	{
		File video = MediaFiles.mp4( new File( activity.getCacheDir(), "clip.mp4" ) );
		// Two views are made; the second only shows that each gets its own container.
		String id = createView();
		createView();
		assertFalse( id.isEmpty() );
		// The last ready code must sit past index 0, so a single ready as the very first event
		// isn't enough.
		assertTrue( runUntil( () -> codes( ctx ).lastIndexOf( "mediaplayer:ready" ) > 0 ) );
		ViewGroup content = activity.findViewById( android.R.id.content );
		// The content's first child wraps the first view's container, and each container holds
		// exactly one child.
		ViewGroup container = (ViewGroup) ((ViewGroup) content.getChildAt( 0 )).getChildAt( 0 );
		assertEquals( 1, container.getChildCount() );
		assertEquals( 1, ((ViewGroup) ((ViewGroup) content.getChildAt( 1 )).getChildAt( 0 )).getChildCount() );

		assertTrue( call( ctx, "mediaplayerview_load", FREObject.newObject( id ), FREObject.newObject( video.getPath() ) ).getAsBool() );
		assertTrue( call( ctx, "mediaplayerview_play", FREObject.newObject( id ) ).getAsBool() );
		// Duration stays 0 until the player has prepared the file, so this waits for it.
		assertTrue( runUntil( () -> number( "mediaplayerview_duration", id ) > 0 ) );
		// Ten 100 ms samples in the generated MP4 make 1 s.
		assertEquals( 1.0, number( "mediaplayerview_duration", id ), 0.01 );
		assertTrue( call( ctx, "mediaplayerview_pause", FREObject.newObject( id ) ).getAsBool() );
		assertTrue( call( ctx, "mediaplayerview_seek", FREObject.newObject( id ), FREObject.newObject( 0.5 ) ).getAsBool() );
		// Read while paused, the position is the 0.5 just sought.
		assertEquals( 0.5, number( "mediaplayerview_position", id ), 0.01 );
		assertTrue( codes( ctx ).containsAll( List.of( "mediaplayer:playing", "mediaplayer:paused", "mediaplayer:seeking" ) ) );

		assertTrue( call( ctx, "mediaplayerview_destroy", FREObject.newObject( id ) ).getAsBool() );
		// The id is gone after the first destroy, so the second returns false.
		assertFalse( call( ctx, "mediaplayerview_destroy", FREObject.newObject( id ) ).getAsBool() );
		// Removal from the layout happens later, through the main looper, so the test waits for
		// it.
		assertTrue( runUntil( () -> container.getParent() == null ) );
	}

	@Test
	public void legacyPlayerPlaysThePathItIsCreatedWith() throws Exception
	{
		File video = MediaFiles.mp4( new File( activity.getCacheDir(), "legacy.mp4" ) );
		assertTrue( call( ctx, "createPlayer", FREObject.newObject( video.getPath() ), FREObject.newObject( true ), FREObject.newObject( "controls:embedded" ),
				FREObject.newObject( 0 ), FREObject.newObject( 0 ), FREObject.newObject( 160 ), FREObject.newObject( 90 ), FREObject.newObject( false ) ).getAsBool() );
		// No play call is made; the playing code has to come from creating the player with this
		// path alone.
		assertTrue( runUntil( () -> codes( ctx ).contains( "mediaplayer:playing" ) ) );
		assertEquals( 1.0, call( ctx, "duration" ).getAsDouble(), 0.01 );
		assertTrue( call( ctx, "removePlayer" ).getAsBool() );
	}

	@Test
	public void videoViewPlayerIsShownLoadsTheGivenPathAndIsRemoved() throws Exception
	{
		// Used directly, without the context's function map.
		VideoViewPlayer player = new VideoViewPlayer( ctx );
		assertTrue( player.createPlayer( "http://localhost/first.mp4", false, "controls:embedded", 10, 20, 160, 90, false ) );
		ViewGroup content = activity.findViewById( android.R.id.content );
		// The VideoView is the first child of the layout the player added to content.
		VideoView view = (VideoView) ((ViewGroup) content.getChildAt( 0 )).getChildAt( 0 );
		assertTrue( player.load( "http://localhost/second.mp4" ) );
		// Loading swaps the URI of the same VideoView instead of making a new view.
		assertEquals( "http://localhost/second.mp4", shadowOf( view ).getVideoURIString() );
		assertTrue( player.resize( 0, 0, 80, 45, false ) );
		assertTrue( player.removePlayer() );
		// Removing the player leaves content empty.
		assertEquals( 0, content.getChildCount() );
	}

	@Test
	public void audioPlayerDispatchesItsStatesAndAnErrorForAMissingFile() throws Exception
	{
		File audio = MediaFiles.wav( new File( activity.getCacheDir(), "tone.wav" ), 500 );
		// The id comes back as an FREObject string and is passed back as it is.
		FREObject id = call( ctx, "audioplayer_create", object( "backgroundAudioEnabled", false, "playbackSpeedEnabled", false, "audioOutput", "default" ) );

		assertTrue( call( ctx, "audioplayer_load", id, FREObject.newObject( audio.getPath() ) ).getAsBool() );
		assertTrue( call( ctx, "audioplayer_play", id, FREObject.newObject( 0 ) ).getAsBool() );
		assertTrue( runUntil( () -> codes( ctx ).contains( "audioplayer:playing" ) ) );
		// The 500 ms WAV reports 0.5 s.
		assertEquals( 0.5, number( "audioplayer_duration", id.getAsString() ), 0.01 );
		assertTrue( call( ctx, "audioplayer_pause", id ).getAsBool() );
		assertTrue( call( ctx, "audioplayer_seek", id, FREObject.newObject( 0.25 ) ).getAsBool() );
		assertEquals( 0.25, number( "audioplayer_position", id.getAsString() ), 0.01 );
		// The paused code may come after the calls return, hence the wait.
		assertTrue( runUntil( () -> codes( ctx ).contains( "audioplayer:paused" ) ) );
		assertTrue( codes( ctx ).containsAll( List.of( "audioplayer:loading", "audioplayer:loaded" ) ) );
		call( ctx, "audioplayer_destroy", id );
		// After destroy the id is unknown, so play returns false.
		assertFalse( call( ctx, "audioplayer_play", id, FREObject.newObject( 0 ) ).getAsBool() );

		FREObject other = call( ctx, "audioplayer_create", object( "backgroundAudioEnabled", false, "playbackSpeedEnabled", false, "audioOutput", "default" ) );
		// Loading a file that doesn't exist reports an error event tagged with this new player's
		// id, not the destroyed one's.
		call( ctx, "audioplayer_load", other, FREObject.newObject( new File( activity.getCacheDir(), "missing.wav" ).getPath() ) );
		assertTrue( runUntil( () -> codes( ctx ).contains( "mediaplayer:error" ) ) );
		String[] error = ctx.getDispatchedEvents().get( codes( ctx ).indexOf( "mediaplayer:error" ) );
		assertEquals( other.getAsString(), new JSONObject( error[ 1 ] ).getString( "id" ) );
	}

	@Test
	public void soundLoadsPlaysOnAChannelAndStops() throws Exception
	{
		File sound = MediaFiles.wav( new File( activity.getCacheDir(), "click.wav" ), 100 );
		// The shadow media player knows no durations on its own, so the file is given a 100 ms
		// one, which sound_length later returns.
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( sound.getAbsolutePath() ), new ShadowMediaPlayer.MediaInfo( 100, 0 ) );
		// A missing file is refused at once with -1.
		assertEquals( -1, call( ctx, "sound_loadFile", FREObject.newObject( sound.getPath() + ".missing" ) ).getAsInt() );
		int soundId = call( ctx, "sound_loadFile", FREObject.newObject( sound.getPath() ) ).getAsInt();
		ShadowLooper.idleMainLooper();
		// The controller's private SoundPool is read by reflection so its shadow can be driven.
		SoundPool pool = (SoundPool) field( ctx.controller().soundPool(), "_soundPool" );
		// The shadow pool never finishes a load on its own; this reports success for the path so
		// the load-complete event can follow.
		shadowOf( pool ).notifyPathLoaded( sound.getPath(), true );
		assertTrue( runUntil( () -> codes( ctx ).contains( "sound:load:complete" ) ) );
		assertEquals( 100, call( ctx, "sound_length", FREObject.newObject( soundId ) ).getAsInt() );

		// Pan 0 keeps both sides at the given volume, so the left volume is 0.8.
		int channel = call( ctx, "sound_play", FREObject.newObject( soundId ), FREObject.newObject( 0 ), object( "pan", 0.0, "volume", 0.8 ) ).getAsInt();
		assertTrue( shadowOf( pool ).wasPathPlayed( sound.getPath() ) );
		assertEquals( 0.8f, shadowOf( pool ).getPathPlaybacks( sound.getPath() ).get( 0 ).leftVolume, 0.001f );
		assertTrue( call( ctx, "soundchannel_stop", FREObject.newObject( channel ) ).getAsBool() );
		assertTrue( runUntil( () -> codes( ctx ).contains( "sound:complete" ) ) );
		// The complete event names the channel that was stopped.
		assertEquals( channel, new JSONObject( ctx.getDispatchedEvents().get( codes( ctx ).indexOf( "sound:complete" ) )[ 1 ] ).getInt( "channel" ) );
	}

	@Test
	public void systemControlSendsTheMediaKeyAndNowPlayingInfoReachesTheSession() throws Exception
	{
		call( ctx, "systemControl_playPause" );
		List<KeyEvent> keys = shadowOf( (AudioManager) activity.getSystemService( Context.AUDIO_SERVICE ) ).getDispatchedMediaKeyEvents();
		// Press and release: a down event, then an up event, both for the play/pause key.
		assertEquals( 2, keys.size() );
		assertEquals( KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get( 0 ).getKeyCode() );
		assertEquals( KeyEvent.ACTION_UP, keys.get( 1 ).getAction() );

		// Duration is in seconds; the session metadata holds milliseconds, so 61.5 becomes 61500.
		call( ctx, "rcc_setNowPlayingInfo", object( "title", "Song", "artist", "Band", "duration", 61.5, "currentTime", 0.0 ) );
		// The compat session's implementation and its metadata are private, so field walks to
		// them.
		Object session = field( field( ctx.controller().remoteCommandCenter(), "_mediaSession" ), "mImpl" );
		MediaMetadataCompat metadata = (MediaMetadataCompat) field( session, "mMetadata" );
		assertEquals( "Song", metadata.getString( MediaMetadataCompat.METADATA_KEY_TITLE ) );
		assertEquals( "Band", metadata.getString( MediaMetadataCompat.METADATA_KEY_ARTIST ) );
		assertEquals( 61500, metadata.getLong( MediaMetadataCompat.METADATA_KEY_DURATION ) );
	}

	@Test
	public void aNotificationPressOnABackgroundPlayerBecomesAControlEvent() throws Exception
	{
		// Done before the background player is created, so the service bind and the launcher
		// activity are already in place.
		MediaFiles.hostBackgroundAudio( activity );
		call( ctx, "rcc_registerForControlEvents" );
		FREObject id = call( ctx, "audioplayer_create", object( "backgroundAudioEnabled", true, "playbackSpeedEnabled", false, "audioOutput", "default" ) );
		call( ctx, "audioplayer_load", id, FREObject.newObject( MediaFiles.wav( new File( activity.getCacheDir(), "song.wav" ), 5000 ).getPath() ) );
		call( ctx, "audioplayer_play", id, FREObject.newObject( 0 ) );
		NotificationManager notifications = (NotificationManager) activity.getSystemService( Context.NOTIFICATION_SERVICE );
		// Playing with background audio enabled posts one notification, which the test waits for.
		assertTrue( runUntil( () -> notifications.getActiveNotifications().length == 1 ) );

		// Sending the first action's pending intent acts as a tap on that notification button.
		Notification.Action pause = notifications.getActiveNotifications()[ 0 ].getNotification().actions[ 0 ];
		pause.actionIntent.send();
		assertTrue( runUntil( () -> codes( ctx ).contains( "remotecommandcenter:pause" ) ) );
		// The same press also produces a toggle code.
		assertTrue( codes( ctx ).contains( "remotecommandcenter:togglePlayPause" ) );
	}

	@Test
	public void thumbnailOfAVideoIsDispatched() throws Exception
	{
		File video = MediaFiles.mp4( new File( activity.getCacheDir(), "thumb.mp4" ) );
		// Frame time is in microseconds: 2_500_000 is the 2.5 s asked for below.
		ShadowMediaMetadataRetriever.addFrame( video.getPath(), 2_500_000, Bitmap.createBitmap( 64, 48, Bitmap.Config.ARGB_8888 ) );
		call( ctx, "utils_generateThumbnail", FREObject.newObject( video.getPath() ), FREObject.newObject( 32 ), FREObject.newObject( 24 ), FREObject.newObject( 2.5 ) );
		assertTrue( runUntil( () -> codes( ctx ).contains( "mediathumbnail:generate:complete" ) ) );
		// Nothing is dispatched before the thumbnail in this test, so its event is at index 0.
		JSONObject thumbnail = new JSONObject( ctx.getDispatchedEvents().get( 0 )[ 1 ] );
		// The 64x48 frame comes back at the requested width of 32.
		assertEquals( 32, thumbnail.getInt( "width" ) );
		assertNotNull( android.util.Base64.decode( thumbnail.getString( "data" ), 0 ) );
	}

	private String createView() throws Exception
	{
		return call( ctx, "mediaplayerview_create", object( "backgroundAudioAllowed", false, "remoteControlEventsEnabled", false,
				"controlsEnabled", true, "controls", "controls:embedded", "autoPlay", false, "backgroundColour", 0xff000000,
				"viewport", object( "x", 0, "y", 0, "width", 160, "height", 90 ), "viewportAutoScale", false ) ).getAsString();
	}

	/**
	 * Wraps checked exceptions so it can be used inside the BooleanSupplier lambdas that runUntil
	 * takes.
	 */
	private double number( String function, String id ) 
	{
		try
		{
			return call( ctx, function, FREObject.newObject( id ) ).getAsDouble();
		}
		catch (Exception e)
		{
			throw new RuntimeException( e );
		}
	}

	/**
	 * Walks up from the owner's class to the first class declaring the name, such as a field
	 * declared on a superclass; if no class in the chain declares it, type becomes null and the
	 * loop throws.
	 */
	private static Object field( Object owner, String name ) throws Exception
	{
		Class<?> type = owner.getClass();
		while (!List.of( type.getDeclaredFields() ).stream().anyMatch( f -> f.getName().equals( name ) )) type = type.getSuperclass();
		Field field = type.getDeclaredField( name );
		// The fields are private, so access is opened first.
		field.setAccessible( true );
		return field.get( owner );
	}
}
