/*
 * Sends system-wide media transport commands (play, pause, play/pause, next, previous) by
 * dispatching key events through AudioManager, so whichever app is handling media keys reacts.
 * Each public command checks isSupported before it sends anything, and every command goes through
 * sendKeyEvent, which emits a press followed by a release.
 */
package com.elsarix.extension.mediaplayer.systemcontrol;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.mediaplayer.utils.Logger;

public class SystemControl
{

    private static final String TAG = "SystemControl";


    private IExtensionContext _extContext;
    private AudioManager _audioManager;


    public SystemControl( IExtensionContext context )
    {
        _extContext = context;
        // Taken from the extension's activity; sendKeyEvent uses it for every command.
        _audioManager = (AudioManager) context.getActivity().getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * Sends a key down and then a key up with the same timestamp, so that receivers see one
     * complete press rather than a held key.
     */
    private void sendKeyEvent( int keyCode )
    {
        final long uptime = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent( uptime, uptime, KeyEvent.ACTION_DOWN, keyCode, 0);
        _audioManager.dispatchMediaKeyEvent(event);

        event = new KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, keyCode, 0);
        _audioManager.dispatchMediaKeyEvent(event);
    }


    /**
     * Only drops the context reference; the AudioManager stays usable.
     */
    public void dispose()
    {
        if ( _extContext != null )
        {
            _extContext = null;
        }
    }


    public boolean isSupported()
    {
        // AudioManager.dispatchMediaKeyEvent exists from API 19 (KitKat), so every command is a
        // silent no-op on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    public void next() 
    {
        Logger.d( TAG, "next()" );
        if ( isSupported() )
        {
            sendKeyEvent( KeyEvent.KEYCODE_MEDIA_NEXT );
        }
    }


    public void pause()
    {
        Logger.d( TAG, "pause()" );
        if ( isSupported() )
        {
            sendKeyEvent( KeyEvent.KEYCODE_MEDIA_PAUSE );
        }
    }


    public void play()
    {
        Logger.d( TAG, "play()" );
        if ( isSupported() )
        {
            sendKeyEvent( KeyEvent.KEYCODE_MEDIA_PLAY );
        }
    }


    public void playPause()
    {
        Logger.d( TAG, "playPause()" );
        if ( isSupported() )
        {
            sendKeyEvent( KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE );
        }
    }


    public void previous()
    {
        Logger.d( TAG, "previous()" );
        if ( isSupported() )
        {
            sendKeyEvent( KeyEvent.KEYCODE_MEDIA_PREVIOUS );
        }
    }


}
