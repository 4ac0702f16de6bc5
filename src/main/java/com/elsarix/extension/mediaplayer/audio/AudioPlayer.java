/*
 * Control contract implemented by AudioPlayerService, where times are in seconds and each boolean
 * reports whether the command could be applied.
 */
package com.elsarix.extension.mediaplayer.audio;

public interface AudioPlayer {
    void dispose();
    double duration();
    boolean load(String path);
    boolean pause();
    boolean play();
    boolean play(int num);
    double position();
    boolean seek(double time);
    boolean setPlaybackSpeed(double playbackSpeed);
    boolean setVolume(double volume);
    boolean stop();
}
