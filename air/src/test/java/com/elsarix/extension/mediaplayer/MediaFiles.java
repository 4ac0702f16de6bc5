/*
 * Builds WAV and MP4 files byte by byte for the media tests, and wraps the calls a host makes into
 * the media player extension. start registers the activity and creates the context, while call,
 * object and codes are how tests invoke functions and read events. runUntil waits on conditions
 * that background threads and the main looper meet together. mp4 assembles nested boxes with box,
 * ints and shorts, then patches one offset once the layout is known.
 */
package com.elsarix.extension.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREObject;
import com.elsarix.extension.mediaplayer.audio.AudioPlayerService;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Media files made on the spot, and the calls an AIR host makes into the media player extension. */
public class MediaFiles
{
	public static MediaPlayerContext start( Activity activity )
	{
		// The activity is set on the wrapper before the context is created, and the result is cast
		// so tests can reach the controller.
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
		return (MediaPlayerContext) new MediaPlayerExtension().createContext( "" );
	}

	/** What the AIR app and the system give the background audio player: a launcher activity and the bound audio service. */
	public static void hostBackgroundAudio( Activity activity )
	{
		// Registers this activity as the package's launcher in the shadow package manager, so
		// intents for the app's launch activity can resolve.
		ComponentName host = new ComponentName( activity, Activity.class );
		IntentFilter launcher = new IntentFilter( Intent.ACTION_MAIN );
		launcher.addCategory( Intent.CATEGORY_LAUNCHER );
		shadowOf( activity.getPackageManager() ).addActivityIfNotPresent( host );
		shadowOf( activity.getPackageManager() ).addIntentFilterForActivity( host, launcher );
		// Builds the service for real and routes any bindService to its component to this
		// instance's binder.
		AudioPlayerService service = Robolectric.buildService( AudioPlayerService.class ).create().get();
		shadowOf( activity.getApplication() ).setComponentNameAndServiceForBindService(
				new ComponentName( activity, AudioPlayerService.class ), service.onBind( null ) );
	}

	public static FREObject call( MediaPlayerContext ctx, String name, FREObject... args ) throws Exception
	{
		return ctx.getFunctions().get( name ).call( ctx, args );
	}

	public static FREObject object( Object... namesAndValues ) throws Exception
	{
		FREObject object = FREObject.newObject( "Object", null );
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			Object value = namesAndValues[ i + 1 ];
			// FREObject values are taken as they are, which is how a viewport object nests inside
			// create options. Other values must be String, Boolean, Integer or Double, so 0.8
			// stays a Double while 0 becomes an int, and anything else fails the Double cast.
			object.setProperty( (String) namesAndValues[ i ], value instanceof FREObject ? (FREObject) value
					: value instanceof String ? FREObject.newObject( (String) value )
					: value instanceof Boolean ? FREObject.newObject( (Boolean) value )
					: value instanceof Integer ? FREObject.newObject( (Integer) value )
					: FREObject.newObject( (Double) value ) );
		}
		return object;
	}

	/** The codes of the events the context sent so far, oldest first. */
	public static List<String> codes( MediaPlayerContext ctx )
	{
		List<String> codes = new ArrayList<String>();
		// Index i of the result matches event i of getDispatchedEvents, which the tests rely on
		// when they use indexOf.
		for (String[] event : ctx.getDispatchedEvents()) codes.add( event[ 0 ] );
		return codes;
	}

	/** Runs the main looper (and lets the players' threads run) until the condition holds, for up to 10 s. */
	public static boolean runUntil( BooleanSupplier condition ) throws InterruptedException
	{
		// Up to 1000 rounds of 10 ms: the looper's clock advances and the real thread sleeps, so
		// work on the players' own threads gets time too.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper( 10, TimeUnit.MILLISECONDS );
			Thread.sleep( 10 );
		}
		// Checked once more so a condition met in the last round still counts.
		return condition.getAsBoolean();
	}

	/** A mono 16-bit PCM WAV file of a tone, the given number of milliseconds long. */
	public static File wav( File file, int ms ) throws IOException
	{
		// 8000 samples a second; 500 ms gives 4000 samples, 8000 data bytes and a RIFF size of 36
		// + 8000 = 8036.
		int rate = 8000, samples = rate * ms / 1000;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		// DataOutputStream writes big-endian, so every number goes through reverseBytes to land in
		// the little-endian order WAV uses.
		out.writeBytes( "RIFF" ); out.writeInt( Integer.reverseBytes( 36 + samples * 2 ) ); out.writeBytes( "WAVEfmt " );
		// A 16-byte fmt chunk, format 1 (PCM) and one channel.
		out.writeInt( Integer.reverseBytes( 16 ) ); out.writeShort( Short.reverseBytes( (short) 1 ) ); out.writeShort( Short.reverseBytes( (short) 1 ) );
		// The byte rate is rate * 2: one channel of two-byte samples.
		out.writeInt( Integer.reverseBytes( rate ) ); out.writeInt( Integer.reverseBytes( rate * 2 ) );
		out.writeShort( Short.reverseBytes( (short) 2 ) ); out.writeShort( Short.reverseBytes( (short) 16 ) );
		out.writeBytes( "data" ); out.writeInt( Integer.reverseBytes( samples * 2 ) );
		// A 440 Hz sine at amplitude 8000, well inside the 16-bit range.
		for (int i = 0; i < samples; i++) out.writeShort( Short.reverseBytes( (short) (8000 * Math.sin( i * 2 * Math.PI * 440 / rate )) ) );
		return write( file, bytes.toByteArray() );
	}

	/** An MP4 file with one H.263 video track of ten 100 ms frames (16x16, frame data not decoded here). */
	public static File mp4( File file ) throws IOException
	{
		// frameSize is the byte size of every sample in stsz and of each slice of the zero-filled
		// mdat, 10 * 16 = 160 bytes.
		int frames = 10, frameSize = 16;
		// stts gives ten samples of 100 units each, stsc puts all ten in one chunk, and stco's
		// single chunk offset is left 0 for the patch below.
		byte[] stbl = box( "stbl",
				box( "stsd", ints( 0, 1 ), box( "s263", new byte[ 6 ], shorts( 1, 0, 0 ), new byte[ 12 ], shorts( 16, 16 ),
						ints( 0x480000, 0x480000, 0 ), shorts( 1 ), new byte[ 32 ], shorts( 24, -1 ),
						box( "d263", new byte[] { 'f', 'a', 'k', 'e', 0, 10, 0 } ) ) ),
				box( "stts", ints( 0, 1, frames, 100 ) ),
				box( "stsc", ints( 0, 1, 1, frames, 1 ) ),
				box( "stsz", ints( 0, frameSize, frames ) ),
				box( "stco", ints( 0, 1, 0 ) ) );
		// mvhd and mdhd use 1000 units a second, so ten 100-unit samples last the 1 s the tests
		// expect.
		byte[] moov = box( "moov",
				box( "mvhd", ints( 0, 0, 0, 1000, 1000, 0x10000 ), shorts( 0x100, 0 ), ints( 0, 0 ), matrix(), new byte[ 24 ], ints( 2 ) ),
				box( "trak",
						box( "tkhd", ints( 7, 0, 0, 1, 0, 1000, 0, 0 ), shorts( 0, 0, 0, 0 ), matrix(), ints( 16 << 16, 16 << 16 ) ),
						box( "mdia",
								box( "mdhd", ints( 0, 0, 0, 1000, 1000 ), shorts( 0x55c4, 0 ) ),
								box( "hdlr", ints( 0, 0 ), "vide".getBytes(), ints( 0, 0, 0 ), new byte[ 1 ] ),
								box( "minf", box( "vmhd", ints( 1 ), shorts( 0, 0, 0, 0 ) ),
										box( "dinf", box( "dref", ints( 0, 1 ), box( "url ", ints( 1 ) ) ) ), stbl ) ) ) );
		byte[] ftyp = box( "ftyp", "isom".getBytes(), ints( 0x200 ), "isommp41".getBytes() );
		// mdat follows moov directly and its own header is 8 bytes, so this is where its first
		// sample byte lands.
		int dataOffset = ftyp.length + moov.length + 8;
		// stco is the last box in stbl, which is last in minf, mdia, trak and moov in turn, so the
		// offset is moov's last four bytes; it is written big-endian, and the patch leaves moov's
		// length unchanged.
		moov[ moov.length - 4 ] = (byte) (dataOffset >> 24); moov[ moov.length - 3 ] = (byte) (dataOffset >> 16);
		moov[ moov.length - 2 ] = (byte) (dataOffset >> 8); moov[ moov.length - 1 ] = (byte) dataOffset;
		return write( file, concat( ftyp, moov, box( "mdat", new byte[ frames * frameSize ] ) ) );
	}

	private static byte[] matrix()
	{
		return ints( 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000 );
	}

	private static byte[] box( String type, byte[]... parts )
	{
		byte[] body = concat( parts );
		// The size field counts the 8-byte header, so a 4-byte body gives a 12-byte box.
		return concat( ints( body.length + 8 ), type.getBytes(), body );
	}

	private static byte[] ints( int... values )
	{
		byte[] bytes = new byte[ values.length * 4 ];
		// Big-endian: 0x10000 becomes 00 01 00 00.
		for (int i = 0; i < values.length; i++)
			for (int b = 0; b < 4; b++) bytes[ i * 4 + b ] = (byte) (values[ i ] >> (24 - 8 * b));
		return bytes;
	}

	private static byte[] shorts( int... values )
	{
		byte[] bytes = new byte[ values.length * 2 ];
		// Keeps the low 16 bits big-endian, so -1 becomes FF FF.
		for (int i = 0; i < values.length; i++) { bytes[ i * 2 ] = (byte) (values[ i ] >> 8); bytes[ i * 2 + 1 ] = (byte) values[ i ]; }
		return bytes;
	}

	private static byte[] concat( byte[]... parts )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) out.write( part, 0, part.length );
		return out.toByteArray();
	}

	private static File write( File file, byte[] bytes ) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream( file )) { out.write( bytes ); }
		return file;
	}
}
