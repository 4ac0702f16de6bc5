/*
 * A horizontal bar with a play/pause button and a seek bar that drives a PlayControl player. The
 * player and the anchor are set separately, and show does nothing until both are set; it then adds
 * the bar at the bottom of the anchor with frame-layout params. hide removes the bar from whatever
 * parent holds it. The button toggles playback and the seek bar seeks on user drags, and both are
 * refreshed from the player's state through updateViews.
 */
package cn.bralaro.videoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import cn.bralaro.R;

/**
 * A play/pause button and a seek bar laid at the bottom of the anchor view while shown.
 */
public class Controller extends LinearLayout {

    /**
     * What the controller drives: a player's controls, plus the chosen track and aspect.
     */
    public interface PlayControl extends MediaController.MediaPlayerControl {
        /**
         * Besides the standard player controls: a track selection string and an aspect value,
         * which this controller doesn't use itself.
         */
        void setVideoSelection(String selection);

        String videoSelection();

        void setAspect(int aspect);

        int getAspect();
    }

    private final Button playButton;
    private final SeekBar seekBar;
    private PlayControl player;
    private ViewGroup anchor;
    /**
     * True between show and hide, matching whether the bar was attached by show.
     */
    private boolean showing;

    public Controller(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new Button(context);
        seekBar = new SeekBar(context);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the seek bar take the rest of the row.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        playButton.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updateViews();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set by updateViews never goes back to the
                // player; units match the player's position because the maximum is its duration.
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setMediaPlayer(PlayControl player) {
        this.player = player;
    }

    /**
     * Leaves the previous anchor; the next show adds the controller to this one.
     */
    public void setAnchorView(ViewGroup view) {
        // Hiding first detaches the bar from the old anchor.
        hide();
        anchor = view;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (anchor == null || player == null) return;
        // Added only once, so repeated show calls just refresh the views.
        if (getParent() == null) {
            anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        updateViews();
        showing = true;
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    private void updateViews() {
        // Needs a player; both callers check for one before calling.
        playButton.setText(player.isPlaying() ? R.string.controller_pause : R.string.controller_play);
        seekBar.setMax(player.getDuration());
        seekBar.setProgress(player.getCurrentPosition());
    }
}
