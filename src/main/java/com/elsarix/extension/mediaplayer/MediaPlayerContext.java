/*
 * AIR extension context for the media player. It maps the function names the runtime calls to
 * native FREFunction objects, and it lazily owns one MediaPlayerController and one MediaUtils. The
 * constructor registers with the AIR activity wrapper for result and state callbacks; dispose
 * unregisters first and then disposes the controller. Activity state changes reach the controller
 * only after controller() has created it, so earlier changes are logged and dropped. dispatchEvent
 * sends status events back to the runtime.
 */
package com.elsarix.extension.mediaplayer;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.functions.legacy.CreatePlayerFunction;
import com.elsarix.extension.mediaplayer.functions.legacy.RemovePlayerFunction;
import com.elsarix.extension.mediaplayer.functions.mediaplayerview.DurationFunction;
import com.elsarix.extension.mediaplayer.functions.mediaplayerview.PositionFunction;
import com.elsarix.extension.mediaplayer.functions.mediaplayerview.SetVolumeFunction;
import com.elsarix.extension.mediaplayer.functions.remotecommandcenter.AddEventListenerFunction;
import com.elsarix.extension.mediaplayer.functions.remotecommandcenter.RegisterForControlEventsFunction;
import com.elsarix.extension.mediaplayer.functions.remotecommandcenter.RemoveEventListenerFunction;
import com.elsarix.extension.mediaplayer.functions.remotecommandcenter.SetNowPlayingInfoFunction;
import com.elsarix.extension.mediaplayer.functions.remotecommandcenter.UnregisterForControlEventsFunction;
import com.elsarix.extension.mediaplayer.mediautils.MediaUtils;
import com.elsarix.extension.mediaplayer.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Handed to MediaPlayerController as its IExtensionContext; the controller calls getActivity() on
 * it to reach the Android activity.
 */
public class MediaPlayerContext
        extends FREContext
        implements IExtensionContext,
                   ActivityResultCallback,
                   StateChangeCallback
{
    /**
     * Static and non-final, so the value is shared by every instance of this context and can be
     * reassigned.
     */
    public static String IMPLEMENTATION = "Android";
    /**
     * Resolves to "MediaPlayerContext" and is used as the log tag in every Logger call here.
     */
    public static final  String TAG            = MediaPlayerContext.class.getSimpleName();
    /**
     * Static version string, shared by all instances in the same way as IMPLEMENTATION.
     */
    public static        String VERSION        = "2.0";


    public boolean enabled = true;


    /**
     * Activity wrapper captured at construction. dispose sets it to null, so a second dispose
     * skips the unregister step.
     */
    private AndroidActivityWrapper   _aaw         = null;
    /**
     * Stays null until the first controller() call; onActivityStateChanged relies on this to skip
     * forwarding before then.
     */
    private MediaPlayerController    _controller  = null;
    /**
     * Created on the first utils() call and kept until the context is gone.
     */
    private MediaUtils               _utils       = null;


    /**
     * ----------------------------------------------------------------------
     * <p>
     * Constructor
     * <p>
     * ----------------------------------------------------------------------
     */
    public MediaPlayerContext()
    {
        // The listeners registered below need this wrapper to receive onActivityResult,
        // onActivityStateChanged and onConfigurationChanged.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        // Both registrations are undone in dispose; without that the wrapper would keep this
        // object as a listener after the context is released.
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }

    /**
     * ----------------------------------------------------------------------
     * <p>
     * Public API
     * <p>
     * ----------------------------------------------------------------------
     */

    public MediaPlayerController controller()
    {
        // The first caller builds the controller with this context, and later callers get the same
        // instance until dispose resets the field.
        if (_controller == null)
        {
            _controller = new MediaPlayerController( this );
        }
        return _controller;
    }


    @Override
    public void dispatchEvent( String code, String data )
    {
        try
        {
            // Any exception from the runtime call is swallowed, so dispatching an event never
            // throws back to the caller.
            dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
    }


    @Override
    public void dispose()
    {
        // The null check makes a repeated dispose skip the unregister step instead of
        // dereferencing null.
        if (_aaw != null)
        {
            // Listeners are removed before the controller is disposed, so no activity callback can
            // reach a controller that is being torn down.
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        if (_controller != null)
        {
            // Disposes every player the controller holds. Clearing the field afterwards lets a
            // later controller() call build a fresh controller.
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public Map<String,FREFunction> getFunctions()
    {
        // Every call builds a new map with new function instances. The keys are the names the
        // runtime calls, and a repeated key would silently replace the earlier entry.
        Map<String,FREFunction> functionMap = new HashMap<>();

        // Unprefixed names for the extension's basic queries, each mapped to a class in the
        // top-level functions package.
        functionMap.put( "isSupported", new com.elsarix.extension.mediaplayer.functions.IsSupportedFunction() );
        functionMap.put( "version", new com.elsarix.extension.mediaplayer.functions.VersionFunction() );
        functionMap.put( "implementation", new com.elsarix.extension.mediaplayer.functions.ImplementationFunction() );


        // Utils
        functionMap.put( "utils_generateThumbnail", new com.elsarix.extension.mediaplayer.functions.utils.GenerateThumbnailFunction() );


        // MediaPlayerView

        functionMap.put( "mediaplayerview_create", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.CreateFunction() );
        // Each mediaplayerview_ name maps to a class in the mediaplayerview package. Fully
        // qualified names are needed because other packages reuse simple names such as
        // PlayFunction, StopFunction and SeekFunction.
        functionMap.put( "mediaplayerview_destroy", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.DestroyFunction() );
        functionMap.put( "mediaplayerview_load", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.LoadFunction() );
        functionMap.put( "mediaplayerview_play", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.PlayFunction() );
        functionMap.put( "mediaplayerview_stop", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.StopFunction() );
        functionMap.put( "mediaplayerview_pause", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.PauseFunction() );
        functionMap.put( "mediaplayerview_seek", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.SeekFunction() );
        functionMap.put( "mediaplayerview_resize", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.ResizeFunction() );
        functionMap.put( "mediaplayerview_setFullscreen", new com.elsarix.extension.mediaplayer.functions.mediaplayerview.SetFullscreenFunction() );
        // SetVolumeFunction, DurationFunction and PositionFunction are imported from the
        // mediaplayerview package. These short names therefore refer to the view versions, not the
        // audioplayer or legacy ones of the same name.
        functionMap.put( "mediaplayerview_setVolume", new SetVolumeFunction() );
        functionMap.put( "mediaplayerview_duration", new DurationFunction() );
        functionMap.put( "mediaplayerview_position", new PositionFunction() );

        // Audio Player

        functionMap.put( "isOtherAudioPlaying", new com.elsarix.extension.mediaplayer.functions.audioplayer.IsOtherAudioPlayingFunction() );

        // audioplayer_ names map to the audioplayer package and mirror the view group, adding
        // playback speed control.
        functionMap.put( "audioplayer_create", new com.elsarix.extension.mediaplayer.functions.audioplayer.CreateFunction() );
        functionMap.put( "audioplayer_destroy", new com.elsarix.extension.mediaplayer.functions.audioplayer.DestroyFunction() );
        functionMap.put( "audioplayer_load", new com.elsarix.extension.mediaplayer.functions.audioplayer.LoadFunction() );
        functionMap.put( "audioplayer_play", new com.elsarix.extension.mediaplayer.functions.audioplayer.PlayFunction() );
        functionMap.put( "audioplayer_pause", new com.elsarix.extension.mediaplayer.functions.audioplayer.PauseFunction() );
        functionMap.put( "audioplayer_stop", new com.elsarix.extension.mediaplayer.functions.audioplayer.StopFunction() );
        functionMap.put( "audioplayer_seek", new com.elsarix.extension.mediaplayer.functions.audioplayer.SeekFunction() );
        functionMap.put( "audioplayer_setPlaybackSpeed", new com.elsarix.extension.mediaplayer.functions.audioplayer.SetPlaybackSpeedFunction() );
        functionMap.put( "audioplayer_setVolume", new com.elsarix.extension.mediaplayer.functions.audioplayer.SetVolumeFunction() );
        functionMap.put( "audioplayer_duration", new com.elsarix.extension.mediaplayer.functions.audioplayer.DurationFunction() );
        functionMap.put( "audioplayer_position", new com.elsarix.extension.mediaplayer.functions.audioplayer.PositionFunction() );


        // Remote Command Center

        functionMap.put( "rcc_setNowPlayingInfo", new SetNowPlayingInfoFunction() );

        // The remote command center entries use short names imported from the remotecommandcenter
        // package, which no other group here reuses.
        functionMap.put( "rcc_registerForControlEvents", new RegisterForControlEventsFunction() );
        functionMap.put( "rcc_unregisterForControlEvents", new UnregisterForControlEventsFunction() );

        functionMap.put( "rcc_addEventListener", new AddEventListenerFunction() );
        functionMap.put( "rcc_removeEventListener", new RemoveEventListenerFunction() );


        // System Control

        functionMap.put( "systemControl_isSupported", new com.elsarix.extension.mediaplayer.functions.systemcontrol.IsSupportedFunction() );

        // systemControl_ names map to the systemcontrol package, whose PlayFunction and
        // PauseFunction again clash by simple name with other groups.
        functionMap.put( "systemControl_play", new com.elsarix.extension.mediaplayer.functions.systemcontrol.PlayFunction() );
        functionMap.put( "systemControl_next", new com.elsarix.extension.mediaplayer.functions.systemcontrol.NextFunction() );
        functionMap.put( "systemControl_previous", new com.elsarix.extension.mediaplayer.functions.systemcontrol.PreviousFunction() );
        functionMap.put( "systemControl_pause", new com.elsarix.extension.mediaplayer.functions.systemcontrol.PauseFunction() );
        functionMap.put( "systemControl_playPause", new com.elsarix.extension.mediaplayer.functions.systemcontrol.PlayPauseFunction() );


        // Sound Pool

        functionMap.put( "soundpool_isSupportedNatively", new com.elsarix.extension.mediaplayer.functions.soundpool.IsSupportedNativelyFunction() );
        // The soundpool_, sound_ and soundchannel_ groups map to three separate packages:
        // soundpool, sound and soundchannel.
        functionMap.put( "soundpool_setMaxStreams", new com.elsarix.extension.mediaplayer.functions.soundpool.SetMaxStreamsFunction() );
        functionMap.put( "soundpool_dispose", new com.elsarix.extension.mediaplayer.functions.soundpool.DisposeFunction() );

        functionMap.put( "sound_loadFile", new com.elsarix.extension.mediaplayer.functions.sound.LoadFileFunction() );
        functionMap.put( "sound_unload", new com.elsarix.extension.mediaplayer.functions.sound.UnloadFunction() );
        functionMap.put( "sound_play", new com.elsarix.extension.mediaplayer.functions.sound.PlayFunction() );
        functionMap.put( "sound_length", new com.elsarix.extension.mediaplayer.functions.sound.LengthFunction() );

        functionMap.put( "soundchannel_stop", new com.elsarix.extension.mediaplayer.functions.soundchannel.StopFunction() );
        functionMap.put( "soundchannel_setSoundTransform", new com.elsarix.extension.mediaplayer.functions.soundchannel.SetSoundTransformFunction() );

        // Legacy
        functionMap.put( "createPlayer", new CreatePlayerFunction() );
        // Legacy names carry no prefix. CreatePlayerFunction and RemovePlayerFunction are
        // imported, while the others are qualified because their simple names clash with the view
        // and audio classes.
        functionMap.put( "removePlayer", new RemovePlayerFunction() );
        functionMap.put( "load", new com.elsarix.extension.mediaplayer.functions.legacy.LoadFunction() );
        functionMap.put( "play", new com.elsarix.extension.mediaplayer.functions.legacy.PlayFunction() );
        functionMap.put( "stop", new com.elsarix.extension.mediaplayer.functions.legacy.StopFunction() );
        functionMap.put( "pause", new com.elsarix.extension.mediaplayer.functions.legacy.PauseFunction() );
        functionMap.put( "seek", new com.elsarix.extension.mediaplayer.functions.legacy.SeekFunction() );
        functionMap.put( "resize", new com.elsarix.extension.mediaplayer.functions.legacy.ResizeFunction() );
        functionMap.put( "setFullscreen", new com.elsarix.extension.mediaplayer.functions.legacy.SetFullscreenFunction() );
        functionMap.put( "setVolume", new com.elsarix.extension.mediaplayer.functions.legacy.SetVolumeFunction() );
        functionMap.put( "duration", new com.elsarix.extension.mediaplayer.functions.legacy.DurationFunction() );
        functionMap.put( "position", new com.elsarix.extension.mediaplayer.functions.legacy.PositionFunction() );

        return functionMap;
    }


    public MediaUtils utils()
    {
        // Same lazy pattern as controller(): one MediaUtils per context, built with this context
        // on first use.
        if (_utils == null)
        {
            _utils = new MediaUtils( this );
        }
        return _utils;
    }



    /**
     * ----------------------------------------------------------------------
     * <p>
     * ActivityResultCallback
     * <p>
     * ----------------------------------------------------------------------
     */

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Activity results are only logged; nothing is passed on to the controller or the players.
        Logger.d( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );
    }


    /**
     * ----------------------------------------------------------------------
     * <p>
     * StateChangeCallback
     * <p>
     * ----------------------------------------------------------------------
     */
    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        Logger.d( TAG, "onActivityStateChanged( %s ) %s", state.name(), getActivity().getIntent().getAction() );
        // State changes that arrive before controller() has been called are not stored and are not
        // replayed later.
        if (_controller != null)
        {
            // Each activity state maps to the ActivityStateListener callback of the same name.
            // DESTROYED reaches the controller's onDestroy override, which disposes all of its
            // players.
            switch (state)
            {
                case STARTED:
                    _controller.onStart();
                    break;
                case STOPPED:
                    _controller.onStop();
                    break;
                case PAUSED:
                    _controller.onPause();
                    break;
                case RESTARTED:
                    _controller.onRestart();
                    break;
                case DESTROYED:
                    _controller.onDestroy();
                    break;
                case RESUMED:
                    _controller.onResume();
                    break;
                // Any other state is ignored.
                default:
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Configuration changes are only logged; players are not resized or notified here.
        Logger.d( TAG, "onConfigurationChanged()" );
    }

}
