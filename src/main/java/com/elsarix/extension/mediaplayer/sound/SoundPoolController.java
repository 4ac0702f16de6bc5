/*
 * Plays short sounds through an Android SoundPool and maps the pool's sound ids to identifiers
 * that callers hold. loadFile reserves an identifier from a counter and returns it at once; the
 * actual load and a MediaPlayer duration probe run later as a Runnable on the controller's
 * Handler. When SoundPool reports a finished load, onLoadComplete looks the identifier up again
 * and dispatches a load event. play starts a stream and, for finite loops with a known duration,
 * posts a delayed message; CustomHandler later stops that stream and dispatches "sound:complete".
 * Both maps and the Handler are shared across these paths, and the pool is created lazily on the
 * first successful loadFile.
 */
package com.elsarix.extension.mediaplayer.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.events.SoundEvent;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SoundPoolController implements SoundPool.OnLoadCompleteListener
{

    private static final String TAG = "SoundPoolController";

    /**
     * Receives the load and completion events dispatched by this class.
     */
    private IExtensionContext _extContext;
    private SoundPool _soundPool;
    /**
     * Maps each identifier returned by loadFile to the sound id that SoundPool.load gave back;
     * keyed by identifier, so the reverse lookup has to scan the values.
     */
    private HashMap<Integer, Integer> _soundIdentifiers;
    /**
     * Duration in milliseconds per identifier, from MediaPlayer.getDuration; an entry exists only
     * when the MediaPlayer prepare succeeded.
     */
    private HashMap<Integer, Integer> _soundDurations;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this controller; load Runnables and the delayed stop messages both run on
     * that thread.
     */
    private CustomHandler _handler;

    /**
     * Starts at 0, so the first loaded file gets identifier 0 and each later call gets the next
     * integer.
     */
    private AtomicInteger _counter;

    /**
     * Only read when the pool is created, so changes after creation have no effect.
     */
    private int _maxStreams = 20;


    public SoundPoolController( IExtensionContext context )
    {
        _extContext = context;
        _soundIdentifiers = new HashMap<Integer,Integer>();
        _soundDurations = new HashMap<Integer,Integer>();
        _counter = new AtomicInteger();

        _handler = new CustomHandler();
    }


    /**
     * Linear scan of the identifier map to find the key whose value is this SoundPool id; returns
     * -1 when nothing matches, for example after unload has removed the entry.
     */
    private int getSoundIdentifierForSoundId( int soundId )
    {
        for( Map.Entry<Integer,Integer> sound : _soundIdentifiers.entrySet() )
        {
            if ( sound.getValue() == soundId )
            {
                return sound.getKey();
            }
        }
        return -1;
    }


    /**
     * Does nothing if a pool already exists, so loadFile can call it on every load.
     */
    private void initialiseSoundPool()
    {
        if ( _soundPool == null )
        {
            Logger.d( TAG, "initialiseSoundPool()" );

            // API 21 and later configure the pool through AudioAttributes, with game usage and
            // sonification content; older versions use the legacy constructor on STREAM_MUSIC with
            // quality 0.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                // Create a new AudioAttributes.Builder object
                AudioAttributes attributes = new AudioAttributes.Builder()

                        // Set the audio stream usage type to USAGE_GAME
                        .setUsage( AudioAttributes.USAGE_GAME )

                        // Set the content type to CONTENT_TYPE_SONIFICATION
                        .setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )

                        // Build the AudioAttributes object
                        .build();

                _soundPool = new SoundPool.Builder()
                        .setMaxStreams( _maxStreams )
                        .setAudioAttributes( attributes )
                        .build();
            }
            else
            {
                _soundPool = new SoundPool( _maxStreams,
                                            AudioManager.STREAM_MUSIC,
                                            0 );
            }
            // Without this listener no load complete or load error event would ever be dispatched.
            _soundPool.setOnLoadCompleteListener( this );
        }
    }

    /**
     * Returns true only when a pool was released. Afterwards the pool is null, so play returns 0
     * and the stream methods return false until a later loadFile creates a new pool.
     */
    public boolean dispose()
    {
        if ( _soundPool != null )
        {
            _soundPool.setOnLoadCompleteListener( null );
            _soundPool.release();
            _soundPool = null;
            return true;
        }
        return false;
    }


    public boolean isSupported()
    {
        return true;
    }


    /**
     * Returns the stored duration in milliseconds, or 0 when none is known. Because the probe runs
     * later on the Handler, a call made right after loadFile can still return 0.
     */
    public int length( int soundIdentifier )
    {
        Logger.d( TAG, "length( %d )", soundIdentifier );

        if ( _soundDurations == null )
        {
            return 0;
        }

        try
        {
            Integer soundDuration = _soundDurations.get( soundIdentifier );
            if ( soundDuration != null && soundDuration > 0)
            {
                return soundDuration.intValue();
            }
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return 0;
    }


    /**
     * Returns the new identifier, or -1 when the path does not exist. The load itself has not
     * happened yet when this returns, so completion is reported through the load events.
     */
    public int loadFile( final String path )
    {
        Logger.d( TAG, "loadFile( %s )", path );

        if ( new File( path ).exists() )
        {
            initialiseSoundPool();

            // Reserved before posting, so the caller gets an identifier synchronously even though
            // the SoundPool id is only known once the Runnable runs.
            final int soundIdentifier = _counter.getAndIncrement();

            _handler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    // The pool may have been disposed between posting and running this Runnable.
                    if ( _soundPool == null )
                    {
                        return;
                    }
                    // Priority 1 is passed to SoundPool.load.
                    int soundId = _soundPool.load( path, 1 );
                    _soundIdentifiers.put( soundIdentifier, soundId );


                    // A separate MediaPlayer is used only to read the file's length. Any failure
                    // is swallowed and leaves no duration entry, so play schedules no automatic
                    // stop and length returns 0 for that sound.
                    MediaPlayer mp = new MediaPlayer();
                    int duration = 0;

                    try
                    {
                        mp.setDataSource( new File( path ).getAbsolutePath() );
                        mp.prepare();
                        duration = mp.getDuration();
                        _soundDurations.put( soundIdentifier, duration );
                    }
                    catch ( Exception e )
                    {
                    }
                    finally
                    {
                        mp.release();
                        Logger.d( TAG, "loadFile( %s ): duration=%d", path, duration );
                    }
                }
            } );

            return soundIdentifier;
        }

        return -1;
    }


    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status)
    {
        //  get the soundIdentifier from the soundId
        int soundIdentifier = getSoundIdentifierForSoundId( soundId );
        // SoundPool reports status 0 for a successful load; every other value is dispatched as a
        // load error.
        if ( status == 0 )
        {
            // The identifier can be -1 here if no mapping for this sound id exists.
            _extContext.dispatchEvent( "sound:load:complete", SoundEvent.formatForEvent( soundIdentifier ) );
        }
        else
        {
            _extContext.dispatchEvent( "sound:load:error", SoundEvent.formatForEvent( soundIdentifier ) );
        }
    }


    public boolean pause( int streamIdentifier )
    {
        Logger.d( TAG, "pause( %d )", streamIdentifier );

        if ( _soundPool == null )
        {
            return false;
        }

        try
        {
            _soundPool.pause( streamIdentifier );
            return true;
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return false;
    }


    /**
     * Returns the SoundPool stream id, or 0 when there is no pool or an exception occurs. An
     * unknown identifier makes the unboxing of the map lookup throw, which is caught, so the
     * result is 0.
     */
    public int play( int soundIdentifier, int loops, float leftVolume, float rightVolume, float rate )
    {
        if ( _soundPool == null )
        {
            return 0;
        }

        try
        {
            int soundId = _soundIdentifiers.get( soundIdentifier );
            int stream  = _soundPool.play( soundId, leftVolume, rightVolume, 0, loops, rate );

            //  Schedule a stop once all loops have played (loops >= 0)
            if ( loops >= 0 )
            {
                Integer soundDuration = _soundDurations.get( soundIdentifier );
                if ( soundDuration != null && soundDuration > 0 )
                {
                    // The stream id travels in msg.obj; CustomHandler casts it back to Integer.
                    Message msg = _handler.obtainMessage();
                    msg.obj = new Integer( stream );
                    long duration = soundDuration.longValue();

                    // Total time is duration × (loops + 1) / rate, computed as a long. For example,
                    // 1500 ms with loops 2 at rate 1 gives 4500 ms.
                    duration = duration * (loops + 1L);
                    // When rate is 0 or negative the duration is used without scaling. With rate
                    // 2, 4500 ms becomes 2250 ms; with rate 0.5 it becomes 9000 ms, rounded up by
                    // Math.ceil.
                    if ( rate > 0 )
                    {
                        duration = (long) Math.ceil( duration / rate );
                    }
                    // When the delay ends, CustomHandler stops this stream and dispatches
                    // "sound:complete".
                    _handler.sendMessageDelayed(msg, duration );
                }
            }

            return stream;
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return 0;
    }


    public boolean resume( int streamIdentifier )
    {
        Logger.d( TAG, "resume( %d )", streamIdentifier );
        if ( _soundPool == null )
        {
            return false;
        }

        try
        {
            _soundPool.resume( streamIdentifier );
            return true;
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return false;
    }


    //
    //  Set the maximum number of streams. Needs to be set before the
    //  sound pool is initialised - which gets done in the first loadFile call
    //
    public boolean setMaxStreams( int maxStreams )
    {
        // Accepted only while no pool exists; returns false once the pool has been created.
        if ( _soundPool == null )
        {
            _maxStreams = maxStreams;
            return true;
        }
        return false;
    }


    /**
     * Applies the volume and then the rate to a stream that is already playing; returns false when
     * there is no pool or either call throws.
     */
    public boolean setSoundTransform( int streamIdentifier, float leftVolume, float rightVolume, float rate )
    {
        Logger.d( TAG, "setSoundTransform( %d, %f, %f, %f )", streamIdentifier, leftVolume, rightVolume, rate );
        if ( _soundPool == null )
        {
            return false;
        }

        try
        {
            _soundPool.setVolume( streamIdentifier, leftVolume, rightVolume );
            _soundPool.setRate( streamIdentifier, rate );
            return true;
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return false;
    }


    public boolean stop( int streamIdentifier )
    {
        Logger.d( TAG, "stop( %d )", streamIdentifier );
        if ( _soundPool == null )
        {
            return false;
        }

        try
        {
            _soundPool.stop( streamIdentifier );
            return true;
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return false;
    }


    /**
     * Removes the mapping before unloading the sound, so later load callbacks for that sound id
     * resolve to -1. An unknown identifier throws during unboxing, which is caught, so the result
     * is false.
     */
    public boolean unload( int soundIdentifier )
    {
        Logger.d( TAG, "unload( %d )", soundIdentifier );
        if ( _soundPool == null )
        {
            return false;
        }

        try
        {
            int soundId = _soundIdentifiers.get( soundIdentifier );
            _soundIdentifiers.remove( soundIdentifier );
            return _soundPool.unload( soundId );
        }
        catch ( Throwable e )
        {
            Errors.handleException( e );
        }

        return false;
    }



    //  CUSTOM HANDLER

    private class CustomHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj is always the Integer set by play. stop returns false quietly if the pool is
            // gone, but the completion event is still dispatched.
            int stream = ((Integer) msg.obj ).intValue();
            stop( stream );
            if ( _extContext != null )
            {
                _extContext.dispatchEvent( "sound:complete", SoundEvent.formatForChannelEvent( stream ) );
            }
        }
    }

}
