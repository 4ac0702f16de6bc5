/*
 * Callback through which CustomExoPlayerView reports every touch event it receives before handling
 * it itself.
 */
package com.elsarix.extension.mediaplayer.player.exoplayer;

import android.view.MotionEvent;

public interface CustomExoPlayerViewListener {


    //-----------------------------------------
    //
    //  Touches
    //
    void onTouchEvent(MotionEvent ev);

    //
    //
    //-----------------------------------------

}
