/*
 * Abstract inline video player built on a VideoView that subclasses provide through layoutId and
 * getVideoView. initPlayViewsAndLoading inflates the layout, attaches it to a parent, shows the
 * loading state and sets the URI. The prepared callback then builds the Controller and calls
 * startPlayReal, and the completion callback calls endPlay, which tears everything down. While
 * playing, a main-looper ProgressHandler calls updatePlayProgress once per second if
 * progressEnabled is set. Audio focus is requested on each start and abandoned on pause or end,
 * and focus changes pause or resume playback.
 */
package app.videoplayer;

import core.AppContext;
import base.ToastUtil;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import cn.bralaro.R;
import cn.bralaro.importdata.adapter.ViewHolder;
import cn.bralaro.videoplayer.Controller;

import app.net.IpUtils;

import java.lang.ref.WeakReference;

public abstract class BaseVideoPlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Null until createViews runs and again after removeFromParent; the video helpers check it so
     * they do nothing instead of failing.
     */
    public ViewHolder viewHolder;
    public Controller mediaController;

    public Context context;

    public AudioManager audioManager;

    public boolean progressEnabled;
    /**
     * Non-null only while progress polling is running; stopListenPlayProgress nulls it so the next
     * start creates a fresh loop.
     */
    public Handler progressHandler;

    public BaseVideoPlayer(Context context,boolean progressEnabled) {
        this.context = context;
        this.progressEnabled = progressEnabled;
    }


    private void createViews() {
        // setClickListener runs after inflation because subclasses attach listeners to the newly
        // inflated views.
        viewHolder = ViewHolder.get(context, null, null, layoutId(), -1);
        setClickListener();
    }


    /**
     * Hides and detaches the root view, then drops the holder, after which isVideoViewPlaying
     * returns false and position and duration read 0.
     */
    private void removeFromParent() {
        if (viewHolder != null) {
            View convertView = viewHolder.getConvertView();
            if (convertView != null) {
                convertView.setVisibility(View.GONE);
                if (convertView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) convertView.getParent()).removeView(convertView);
                }
            }
            viewHolder.clearViews();
            viewHolder = null;
        }
    }

    private void onPrepared(MediaPlayer mp) {
        // The controller must exist before startPlayReal, which calls show on it.
        readyMediaController();
        startPlayReal();
    }


    private void onCompletion(MediaPlayer mp) {
        endPlay();
    }

    /**
     * Buffering start and end toggle the subclass's loading indicator; the listener returns true
     * for every event.
     */
    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                netBufferLoading(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                netBufferLoading(false);
                break;
        }
        return true;
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns false, leaving the error marked as not handled by this listener.
        ToastUtil.show(context,context.getString(R.string.toast_rs_detail_video_play_fail),Toast.LENGTH_SHORT);
        return false;
    }

    public void initPlayViewsAndLoading(ViewGroup fatherView,String path){

        // The network check comes first and an empty path is ignored, so neither case creates or
        // attaches views.
        if (!checkNetAndShowToast()) return;

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Views must be created and attached before uiLoading and readyVideoView, since both read
        // from viewHolder.
        createViews();
        addToView(fatherView);

        uiLoading();
        //config video view
        readyVideoView(path);

    }

    private boolean checkNetAndShowToast(){
        // The connectivity check uses the application context from AppContext, not the player's
        // own context.
        if (!IpUtils.isNetAvailable(AppContext.getInstance())) {
            ToastUtil.show(context,context.getString(R.string.toast_rs_detail_video_play_fail),Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    public abstract int layoutId();

    private void ensureUpdateProgress() {
        // The null check prevents a second polling loop; message code 11 is what ProgressHandler
        // and stopListenPlayProgress match, and the first tick is sent immediately.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(this, Looper.getMainLooper());
            progressHandler.sendEmptyMessage(11);
        }
    }

    private void ensureAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public void startPlayReal(){
        // The network is checked again on every start, including resumes from the controller, the
        // placeholder or a focus gain.
        if (!checkNetAndShowToast()) return;
        uiStartPlay();
        videoViewStart();
        listenPlayProgress();
        showMediaController();
        requestAudioFocus();

    }


    public void endPlay(){
        // Playback is stopped before removeFromParent nulls viewHolder, because
        // videoViewStopPlayback needs the holder.
        videoViewStopPlayback();
        cleanMediaController();
        removeFromParent();
        stopListenPlayProgress();
        abandonAudioFocus();
    }

    /**
     * Views stay attached; focus is abandoned, so a later focus gain does not restart playback on
     * its own.
     */
    public void pauseVideo() {
        videoViewPause();
        stopListenPlayProgress();
        abandonAudioFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // On a permanent gain, playback resumes only if it is not already playing.
                if (!isVideoViewPlaying()) {
                    startPlayReal();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isVideoViewPlaying()) {
                    pauseVideo();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Focus is kept on a transient loss so the gain callback can resume playback.
                if (isVideoViewPlaying()) {
                    videoViewPause();
                    stopListenPlayProgress();
                }
                break;

        }
    }


    private void requestAudioFocus() {
        ensureAudioManager();
        try {
            // The result of the request is ignored and any exception is swallowed.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignore) {
        }
    }

    private void abandonAudioFocus() {
        try {
            audioManager.abandonAudioFocus(this);
            // Dropping the manager makes ensureAudioManager fetch it again on the next focus
            // request.
            audioManager = null;
        } catch (Exception ignore) {
        }
    }

    private boolean isVideoViewPlaying() {
        if (viewHolder != null) return getVideoView().isPlaying();
        return false;
    }


    private void cleanMediaController() {
        // The player is detached from the controller and the reference dropped, so
        // readyMediaController builds a new one after endPlay.
        if (mediaController != null) {
            mediaController.hide();
            mediaController.setMediaPlayer(null);
            mediaController = null;
        }
    }

    private void showMediaController() {
        if (mediaController != null) mediaController.show();
    }

    public void switchMediaController() {
        // Does nothing before the first prepare, because the controller is created only in
        // readyMediaController.
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    private Controller.PlayControl getPlayController() {
        return new PlayControlImpl(this);
    }


    /**
     * Adapts the Controller callbacks to this player; selection and aspect are no-ops, buffer
     * percentage and audio session id report 0, and pause and both seek directions are always
     * allowed.
     */
    private static class PlayControlImpl implements Controller.PlayControl {

        private BaseVideoPlayer player;

        public PlayControlImpl(BaseVideoPlayer player) {
            this.player = player;
        }


        @Override
        public void setVideoSelection(String selection) {
        }

        @Override
        public String videoSelection() {
            return "";
        }

        @Override
        public void start() {
            player.startPlayReal();
        }

        @Override
        public void pause() {
            player.pauseVideo();
        }

        @Override
        public int getDuration() {
            return player.videoViewDuration();
        }

        @Override
        public int getCurrentPosition() {
            return player.videoViewCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {

            player.videoViewSeekTo(pos);
            // Progress is refreshed right after the seek so the UI shows the new position without
            // waiting up to a second for the next tick.
            player.updatePlayProgress();
        }

        @Override
        public boolean isPlaying() {
            return player.isVideoViewPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public void setAspect(int aspect) {

        }

        @Override
        public int getAspect() {
            return 0;
        }
    }

    private void listenPlayProgress() {
        if(progressEnabled){
            ensureUpdateProgress();
        }
    }

    private void addToView(ViewGroup fatherView) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fatherView.addView(viewHolder.getConvertView(), layoutParams);
    }

    private void stopListenPlayProgress() {
        if (progressHandler != null) {
            // handleMessage is the only place that reschedules, so removing the pending tick ends
            // the loop.
            progressHandler.removeMessages(11);
            progressHandler = null;
        }
    }

    public abstract void setClickListener();


    private void readyVideoView(String path){
        VideoView videoView = getVideoView();
        videoView.resume();
        videoView.requestFocus();
        videoView.setOnCompletionListener(this::onCompletion);
        videoView.setOnPreparedListener(this::onPrepared);

        // The guard exists because VideoView.setOnInfoListener is available only from API 17.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {

            videoView.setOnInfoListener(this::onInfo);
        }
        videoView.setOnErrorListener(this::onError);

        // Setting the URI starts asynchronous preparation, which later triggers onPrepared.
        videoView.setVideoURI(Uri.parse(path));
    }

    private void readyMediaController() {
        // An existing controller is reused; it is anchored to the inflated root view with a
        // transparent background.
        if (mediaController == null) {
            mediaController = new Controller(context);
        }
        mediaController.setKeepScreenOn(true);
        mediaController.setMediaPlayer(getPlayController());
        mediaController.setAnchorView((ViewGroup) viewHolder.getConvertView());
        mediaController.setBackgroundResource(android.R.color.transparent);
    }

    private void videoViewStart() {
        if (viewHolder != null) getVideoView().start();
    }

    private void videoViewPause() {
        if (viewHolder != null) getVideoView().pause();
    }

    private void videoViewSeekTo(int i) {
        if (viewHolder != null) getVideoView().seekTo(i);
    }

    private void videoViewStopPlayback() {
        if (viewHolder != null) getVideoView().stopPlayback();
    }

    public int videoViewCurrentPosition() {
        // Both getters return 0 when no views exist, so progress checks see a duration of 0.
        return viewHolder != null ? getVideoView().getCurrentPosition() : 0;
    }

    public int videoViewDuration() {
        return viewHolder != null ? getVideoView().getDuration() : 0;
    }

    public abstract void updatePlayProgress();

    public abstract void uiLoading();

    public abstract void uiStartPlay();

    public abstract void netBufferLoading(boolean isLoading);

    public abstract VideoView getVideoView();


    /**
     * Holds the player weakly so a pending message cannot keep it alive; if the player is
     * collected, no tick is rescheduled and polling stops.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<BaseVideoPlayer> baseVideoPlayerWeakReference;

        public ProgressHandler(BaseVideoPlayer baseVideoPlayer, Looper myLooper) {
            super(myLooper);
            baseVideoPlayerWeakReference = new WeakReference<BaseVideoPlayer>(baseVideoPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next tick is scheduled 1000 ms later, and only after a successful update.
            if (msg.what == 11) {
                BaseVideoPlayer baseVideoPlayer = baseVideoPlayerWeakReference.get();
                if (baseVideoPlayer != null) {
                    baseVideoPlayer.updatePlayProgress();
                    sendEmptyMessageDelayed(11, 1000);
                }
            }
        }
    }
}
