/*
 * Owns the media extension's native players: id-keyed maps of audio players and media player
 * views, a single player held in _player, and lazily created remote command center, system control
 * and sound pool helpers. Each create method makes a random UUID, stores the new player under it
 * and returns the id. Callers pass that id back to look up or destroy the player. The context's
 * DESTROYED state reaches onDestroy, which disposes every player. Exceptions inside the create and
 * destroy methods are caught and turned into an empty id or false.
 */
package com.elsarix.extension.mediaplayer;

import android.content.Context;
import android.media.AudioManager;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer;
import com.elsarix.extension.mediaplayer.audio.AudioPlayerOptions;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer_Background;
import com.elsarix.extension.mediaplayer.audio.AudioPlayer_ExoPlayer;
import com.elsarix.extension.mediaplayer.player.MediaPlayer;
import com.elsarix.extension.mediaplayer.player.MediaPlayerOptions;
import com.elsarix.extension.mediaplayer.remotecommandcenter.RemoteCommandCenter;
import com.elsarix.extension.mediaplayer.sound.SoundPoolController;
import com.elsarix.extension.mediaplayer.systemcontrol.SystemControl;
import com.elsarix.extension.mediaplayer.utils.Errors;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MediaPlayerController
        extends ActivityStateListener
{
    private static final String TAG = MediaPlayerController.class.getSimpleName();


    /**
     * Supplies the activity and is handed to every player and helper created here.
     */
    private IExtensionContext _extContext = null;


    /**
     * Single player managed by createPlayer, removePlayer and getPlayer, kept apart from the
     * id-keyed maps.
     */
    private MediaPlayer _player = null;

    /**
     * Keyed by the UUID string that createMediaPlayer returned; entries leave only through
     * destroyMediaPlayer or dispose.
     */
    private HashMap<String, MediaPlayer> _mediaPlayers      = null;
    /**
     * Keyed by the UUID string that createAudioPlayer returned; entries leave only through
     * destroyAudioPlayer or dispose.
     */
    private HashMap<String, AudioPlayer> _audioPlayers      = null;
    /**
     * Built on the first remoteCommandCenter() call, after which every background audio player
     * receives this same instance.
     */
    private RemoteCommandCenter          _remoteCommandCenter = null;
    private SystemControl                _systemControl       = null;
    private SoundPoolController          _soundPool           = null;


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Constructor
     * <p>
     * ----------------------------------------------------------------------
     */
    public MediaPlayerController( IExtensionContext context )
    {
        _extContext = context;
        try
        {
            Logger.d(TAG, "setting volume control stream to STREAM_MUSIC");
            // Makes the device volume keys adjust the music stream while this activity is in
            // front. A failure is only printed, so construction continues.
            _extContext.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The maps are created after the try, so they exist even when setting the volume stream
        // failed.
        _audioPlayers = new HashMap<String, AudioPlayer>();
        _mediaPlayers = new HashMap<String, MediaPlayer>();
    }


    /**
     * ----------------------------------------------------------------------
     * <p>
     * AudioPlayer
     * <p>
     * ----------------------------------------------------------------------
     */

    public String createAudioPlayer( AudioPlayerOptions options )
    {
        // options.toString() runs before the try, so a null options throws to the caller instead
        // of returning an empty id.
        Logger.d( TAG, "createAudioPlayer( %s )", options.toString() );
        try
        {
            // A random UUID makes a collision with an existing key practically impossible, so the
            // put below does not replace a live player.
            String           playerId         = UUID.randomUUID().toString();
            AudioPlayer      audioPlayer      = null;

            // A background player gets the shared RemoteCommandCenter, creating it if needed;
            // otherwise an ExoPlayer-based player is built without it.
            if (options.backgroundAudioEnabled)
            {
                audioPlayer = new AudioPlayer_Background( _extContext, remoteCommandCenter(), playerId, options );
            }
            else
            {
                audioPlayer = new AudioPlayer_ExoPlayer( _extContext, playerId, options );
            }

            _audioPlayers.put( playerId, audioPlayer );

            return playerId;
        }
        catch (Exception e)
        {

        }
        // Reached only when construction threw; the empty string is returned in place of an id,
        // and nothing was stored.
        return "";
    }


    public boolean destroyAudioPlayer( String playerId )
    {
        Logger.d( TAG, "destroyAudioPlayer( %s )", playerId );
        try
        {
            AudioPlayer audioPlayer = getAudioPlayer( playerId );
            if (audioPlayer != null)
            {
                // dispose runs before removal, so if it throws, the entry stays in the map and
                // false is returned. An unknown id also returns false.
                audioPlayer.dispose();
                _audioPlayers.remove( playerId );
                return true;
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Media Player View
     * <p>
     * ----------------------------------------------------------------------
     */

    public String createMediaPlayer( MediaPlayerOptions options )
    {
        Logger.d( TAG, "createPlayer( %s )", options.toString() );
        try
        {
            String      playerId    = UUID.randomUUID().toString();
            MediaPlayer mediaPlayer = new MediaPlayer( _extContext, playerId );

            // The player is stored and its id returned only when createPlayer reports success. A
            // false result returns an empty string, and the instance is not kept.
            boolean created = mediaPlayer.createPlayer( options );
            if (created)
            {
                _mediaPlayers.put( playerId, mediaPlayer );
                return playerId;
            }
        }
        catch (Exception e)
        {

        }
        return "";
    }


    public boolean createPlayer( MediaPlayerOptions options )
    {
        Logger.d( TAG, "createPlayer( %s )", options.toString() );
        try
        {
            String playerId = UUID.randomUUID().toString();
            // Any previous player is disposed before being replaced. The new one is assigned
            // before createPlayer, so it stays in _player even when that returns false.
            if (_player != null)
            {
                _player.dispose();
            }
            _player = new MediaPlayer( _extContext, playerId );
            return _player.createPlayer( options );
        }
        catch (Exception e)
        {
            return false;
        }
    }


    public boolean destroyMediaPlayer( String playerId )
    {
        Logger.d( TAG, "destroyMediaPlayer( %s )", playerId );
        try
        {
            MediaPlayer mediaPlayer = getMediaPlayer( playerId );
            if (mediaPlayer != null)
            {
                // Same order as destroyAudioPlayer: dispose first, then remove, so a failed
                // dispose leaves the entry in place.
                mediaPlayer.dispose();
                _mediaPlayers.remove( playerId );
                return true;
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }


    /**
     * Disposes every mapped player and empties both maps. The legacy _player is disposed too; the
     * lazily created helpers are not handled here.
     */
    public void dispose()
    {
        // Dispose media players
        for (Map.Entry<String, MediaPlayer> mp : _mediaPlayers.entrySet())
        {
            mp.getValue().dispose();
        }
        // Each map is cleared after its loop rather than trimmed inside it, because removing from
        // a HashMap while iterating its entry set throws ConcurrentModificationException.
        _mediaPlayers.clear();

        // Dispose audio players
        for (Map.Entry<String, AudioPlayer> ap : _audioPlayers.entrySet())
        {
            ap.getValue().dispose();
        }
        _audioPlayers.clear();

        if (_player != null)
        {
            _player.dispose();
            _player = null;
        }
    }


    public AudioPlayer getAudioPlayer( String playerId )
    {
        try
        {
            // containsKey guards the get, so an unknown id yields null. HashMap accepts a null
            // key, so a null id also yields null.
            if (_audioPlayers.containsKey( playerId ))
            {
                return _audioPlayers.get( playerId );
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }


    public MediaPlayer getMediaPlayer( String playerId )
    {
        try
        {
            // Same lookup as getAudioPlayer, returning null for any id not currently mapped.
            if (_mediaPlayers.containsKey( playerId ))
            {
                return _mediaPlayers.get( playerId );
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Shared...
     * <p>
     * ----------------------------------------------------------------------
     */

    public MediaPlayer getPlayer()
    {
        return _player;
    }


    public boolean isOtherAudioPlaying()
    {
        try
        {
            // isMusicActive reports whether any music is active on the device, whichever app plays
            // it.
            AudioManager audioManager = (AudioManager) _extContext.getActivity().getSystemService( Context.AUDIO_SERVICE );
            if (audioManager != null)
            {
                return audioManager.isMusicActive();
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // False also covers a missing AudioManager and any exception during the lookup.
        return false;
    }


    @Override
    public void onDestroy()
    {
        // The superclass callback runs first, then every player is disposed. The emptied maps stay
        // usable for later create calls.
        super.onDestroy();
        dispose();
    }


    public RemoteCommandCenter remoteCommandCenter()
    {
        // Created once on first use; background audio players and direct callers then share this
        // instance.
        if (_remoteCommandCenter == null)
        {
            _remoteCommandCenter = new RemoteCommandCenter( _extContext );
        }
        return _remoteCommandCenter;
    }


    public boolean removePlayer()
    {
        Logger.d( TAG, "removePlayer()" );

        if (_player != null)
        {
            // Delegates to the single player. _player itself is kept, so getPlayer still returns
            // it afterwards.
            return _player.removePlayer();
        }
        return false;
    }


    public SoundPoolController soundPool()
    {
        // Created on the first call with the extension context and reused for later calls.
        if (_soundPool == null)
        {
            _soundPool = new SoundPoolController( _extContext );
        }
        return _soundPool;
    }


    public SystemControl systemControl()
    {
        // Created on the first call with the extension context and reused for later calls.
        if (_systemControl == null)
        {
            _systemControl = new SystemControl( _extContext );
        }
        return _systemControl;
    }


}
