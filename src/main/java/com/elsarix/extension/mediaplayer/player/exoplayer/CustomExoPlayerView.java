/*
 * Player view that hands each touch event to an optional listener before its normal handling.
 * ExoPlayerFragment registers itself as that listener to turn presses into click events.
 */
package com.elsarix.extension.mediaplayer.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elsarix.extension.mediaplayer.utils.Logger;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class CustomExoPlayerView extends PlayerView {
    private static final String TAG = CustomExoPlayerView.class.getSimpleName();


    //-----------------------------------------
    //
    //  Creation
    //

    public CustomExoPlayerView(Context context) {
        super(context);
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //
    //
    //-----------------------------------------

    public static void switchTargetView(SimpleExoPlayer player, CustomExoPlayerView oldPlayerView, CustomExoPlayerView newPlayerView) {
        // Moves the player's output from one view to the other through PlayerView's own method,
        // typed so both views are of this subclass.
        PlayerView.switchTargetView(player, oldPlayerView, newPlayerView);
    }

    //-----------------------------------------
    //
    //  Touches
    //

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.d( TAG, "onTouchEvent( %d )", ev.getAction() );
        // The listener sees every action, not only presses, and the base result is still returned
        // so the playback controller keeps working.
        if ( _listener != null )
        {
            _listener.onTouchEvent( ev );
        }
        return super.onTouchEvent(ev);
    }

    //
    //
    //-----------------------------------------

    //-----------------------------------------
    //
    //  Listeners
    //

    public void setListener( CustomExoPlayerViewListener listener )
    {
        // Only one listener is kept; a later call replaces it, and null turns forwarding off.
        _listener = listener;
    }

    private CustomExoPlayerViewListener _listener;


    //
    //
    //-----------------------------------------

}
