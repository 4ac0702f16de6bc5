/*
 * Makes clip files for tests and turns Robolectric's extractor and muxer shadows into sample
 * streams. makeClip writes a small file and registers its tracks with ShadowMediaExtractor under
 * that file's path. Extractor then serves each track SAMPLE bytes per read and derives the sample
 * time from the read position. Muxer records each added track's mime type and highest presentation
 * time; when stopped, it registers matching tracks for its output path with that time plus
 * SAMPLE_US as their duration, so an extractor opened on the output reports it. Muxer's state is
 * static and reset by each constructor, so it tracks one muxer at a time.
 */
package app.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Clips that the tests make, read through Robolectric's MediaExtractor and MediaMuxer shadows. Those give no sample
 * times and hand out a track's bytes in one read: here a track is samples of SAMPLE bytes, SAMPLE_US apart, and what
 * the muxer writes can be read back with the duration of its last sample.
 */
public class ClipShadows {

    /**
     * Bytes per sample: a track of n samples holds n * SAMPLE bytes, so 3 samples are 300 bytes.
     */
    public static final int SAMPLE = 100;
    /**
     * Microseconds between sample times: the sample starting at byte 200 has time 200 / 100 *
     * 10,000 = 20,000.
     */
    public static final long SAMPLE_US = 10_000;

    /** Writes a clip file and gives the extractor its tracks: samples of video, then (if asked) of audio. */
    public static File makeClip(File file, int videoSamples, int audioSamples) throws IOException {
        // The file only has to exist with some bytes in it; the extractor's tracks come from the
        // addTrack registry keyed by this path, not from these contents.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[SAMPLE]);
        }
        addTrack(file, MediaFormat.MIMETYPE_VIDEO_AVC, videoSamples);
        // Video is registered first even with zero samples; audio is registered only for a
        // positive count, so it becomes the second track.
        if (audioSamples > 0) {
            addTrack(file, MediaFormat.MIMETYPE_AUDIO_AAC, audioSamples);
        }
        return file;
    }

    private static void addTrack(File file, String mime, int samples) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        // SAMPLE_US is a long, so the product is computed as a long: 5 samples give 50,000.
        format.setLong(MediaFormat.KEY_DURATION, samples * SAMPLE_US);
        byte[] data = new byte[samples * SAMPLE];
        // Each byte is its index cast to byte, wrapping every 256, so the data is not all zeros
        // and each position has its own content.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, data);
    }

    /**
     * Reads the parent shadow's private fields by reflection (selectedTrackIndex,
     * trackSampleReadPositions, tracks with their sampleData, trackLastReadSize), so it breaks if
     * the parent renames them.
     */
    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        private boolean released;
        private boolean sourced;

        /** As on a device, an extractor takes one data source only. */
        @Implementation
        protected void setDataSource(String path) {
            // A second call throws, even with the same path, and the parent never sees it.
            if (sourced) throw new IllegalStateException("Failed to instantiate extractor.");
            sourced = true;
            super.setDataSource(path);
        }

        private int selected() {
            // Every read goes through here, so after release each of them throws.
            if (released) throw new IllegalStateException("released");
            return ReflectionHelpers.getField(this, "selectedTrackIndex");
        }

        private int position(int track) {
            return ReflectionHelpers.<int[]>getField(this, "trackSampleReadPositions")[track];
        }

        private byte[] data(int track) {
            List<?> tracks = ReflectionHelpers.getField(this, "tracks");
            return ReflectionHelpers.getField(tracks.get(track), "sampleData");
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            int track = selected();
            // A negative index means no track is selected, and a position at or past the end means
            // the track is used up; both give -1, the end-of-stream value.
            if (track < 0 || position(track) >= data(track).length) return -1;
            // The read position is not moved here. One sample is at most SAMPLE bytes, so with 250
            // bytes of data and position 200 the size is min(100, 50) = 50.
            int size = Math.min(SAMPLE, data(track).length - position(track));
            // clear resets the limit to capacity so put has room; position and limit are then set
            // so that exactly the copied bytes, starting at offset, are framed.
            buffer.clear();
            buffer.position(offset);
            buffer.put(data(track), position(track), size);
            buffer.position(offset).limit(offset + size);
            // Stores the size in the parent's per-track last-read-size array, keeping it in step
            // with what was returned.
            ReflectionHelpers.<int[]>getField(this, "trackLastReadSize")[track] = size;
            return size;
        }

        @Implementation
        protected long getSampleTime() {
            int track = selected();
            // Integer division rounds down to the start of the current sample: position 250 also
            // gives 2 * 10,000 = 20,000.
            return track < 0 || position(track) >= data(track).length ? -1 : position(track) / SAMPLE * SAMPLE_US;
        }

        @Implementation
        protected void release() {
            // Only marks the shadow as released; the parent's release is not run, and selected()
            // then throws on each read.
            released = true;
        }
    }

    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        /** Set, a muxer can't be made, as when its native part fails. */
        public static boolean failSetup;
        /**
         * Output path of the most recently constructed muxer, where nativeStop registers the
         * tracks.
         */
        private static String path;
        /**
         * formats and lastPts grow together in add order. Writes index them by track number, so
         * they line up only if tracks are numbered from 0 in that order.
         */
        private static final List<MediaFormat> formats = new ArrayList<>();
        private static final List<Long> lastPts = new ArrayList<>();

        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            // Throws before any state is reset, so a failed setup leaves the previous muxer's
            // records in place; failSetup stays set until a test clears it.
            if (failSetup) throw new IOException("muxer setup failed");
            Muxer.path = path;
            formats.clear();
            lastPts.clear();
            super.__constructor__(path, format);
        }

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            MediaFormat format = new MediaFormat();
            for (int i = 0; i < keys.length; i++) {
                // Only the mime type is copied; every other key is dropped from the recorded
                // format.
                if (MediaFormat.KEY_MIME.equals(keys[i])) format.setString(keys[i], (String) values[i]);
            }
            formats.add(format);
            lastPts.add(0L);
            return ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer buffer, int offset, int size, long pts, int flags) {
            // Keeps the highest pts, so a sample written later with an earlier time doesn't lower
            // it.
            lastPts.set(track, Math.max(lastPts.get(track), pts));
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, buffer, offset, size, pts, flags);
        }

        @Implementation
        protected static void nativeStop(long muxer) {
            // The parent stops first. Each track then gets its last pts plus one sample as its
            // duration (a last pts of 70,000 gives 80,000) and is registered with no sample bytes,
            // so the output has formats but no readable samples.
            ShadowMediaMuxer.nativeStop(muxer);
            for (int i = 0; i < formats.size(); i++) {
                formats.get(i).setLong(MediaFormat.KEY_DURATION, lastPts.get(i) + SAMPLE_US);
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), formats.get(i), new byte[0]);
            }
        }
    }
}
