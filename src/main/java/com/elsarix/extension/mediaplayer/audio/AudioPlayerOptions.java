/*
 * Holder of audio settings as public mutable fields, defaulting to background audio off, playback
 * speed off and the OUTPUT_DEFAULT output; toString prints none of the field values.
 */
package com.elsarix.extension.mediaplayer.audio;

public class AudioPlayerOptions {

    public static final String OUTPUT_DEFAULT = "default";
    public static final String OUTPUT_RECEIVER = "receiver";
    public static final String OUTPUT_SPEAKER = "speaker";

    public boolean backgroundAudioEnabled = false;
    public boolean playbackSpeedEnabled = false;
    public String audioOutput = AudioPlayerOptions.OUTPUT_DEFAULT;

    @Override
    public String toString() {
        return "AudioPlayerOptions[" + "]";
    }



}
