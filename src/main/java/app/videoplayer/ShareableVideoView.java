/*
 * Concrete player with progress polling enabled that uses a placeholder image as the play button
 * and a progress view as the loading indicator. Polling watches playback, and the first time it
 * reaches 80% of the duration it calls shareToFacebook, which here only pauses the video.
 */
package app.videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import cn.bralaro.R;

import logging.AppLogger;

public class ShareableVideoView extends BaseVideoPlayer {

    /**
     * Set once and never reset in this class, so the 80% trigger fires at most once per instance.
     */
    public boolean shareTriggered = false;

    public ShareableVideoView(Context context) {
        super(context, true);
    }


    @Override
    public int layoutId() {
        return R.layout.result_video_play_inter_ad;
    }

    @Override
    public void setClickListener() {
        // Tapping the root toggles the controller, and tapping the placeholder image starts
        // playback.
        viewHolder.getConvertView().setOnClickListener(this::onControlsClick);

        viewHolder.setOnClickListener(R.id.ad_placeholder_image, this::onPlayClick);

    }

    private void onControlsClick(View controls) {
        switchMediaController();
    }

    private void onPlayClick(View playButton) {
        startPlayReal();
    }


    @Override
    public void uiLoading() {
        viewHolder.setVisible(R.id.ad_placeholder_image, false);
        viewHolder.setVisible(R.id.ad_placeholder_progress, true);

        viewHolder.getConvertView().setVisibility(View.VISIBLE);

    }

    @Override
    public void uiStartPlay() {
        viewHolder.setVisible(R.id.ad_placeholder_image, false);
        viewHolder.setVisible(R.id.ad_placeholder_progress, false);
        viewHolder.getConvertView().setVisibility(View.VISIBLE);
    }

    @Override
    public void netBufferLoading(boolean isLoading) {
        viewHolder.setVisible(R.id.ad_placeholder_progress, isLoading);
    }

    @Override
    public VideoView getVideoView() {
        return viewHolder.getView(R.id.ad_video_view);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        // Showing the placeholder again gives the user the image that restarts playback through
        // onPlayClick.
        viewHolder.setVisible(R.id.ad_placeholder_image, true);
    }

    @Override
    public void updatePlayProgress() {

        if(!shareTriggered){

            int currentPosition = videoViewCurrentPosition();
            int totalDuration = videoViewDuration();

            if(AppLogger.enabled){
                AppLogger.d("video_player","total duration:"+totalDuration+",current:"+currentPosition);
            }

            // The duration is 0 before preparation or without views, which would make any position
            // pass the check. Example: with a 30000 ms duration the threshold is 24000.0, so a
            // position of 24000 triggers the share.
            if(totalDuration>0){
                if(currentPosition>= totalDuration*0.8){
                    shareTriggered=true;
                    shareToFacebook();
                }
            }

        }
    }

    public void shareToFacebook() {
        // Goes through the overridden pauseVideo, which also shows the placeholder image.
        pauseVideo();
    }
}
