/*
 * Concatenates several media files into one MPEG-4 file by copying encoded samples, with no
 * re-encoding. joinVideo first probes the inputs for one video format and one audio format.
 * optAudioAndVideo then adds those formats as muxer tracks and copies every input's samples in
 * list order, shifting timestamps by a running offset so each file follows the previous one.
 * verifyVideo reopens the result to check it has a track. On success the inputs are deleted; on
 * any failure the output is deleted and the inputs are kept.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.AppContext;
import logging.AppLogger;

/**
 * 视频拼接
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoJoiner {

    /**
     * Tag passed to every log call in this class.
     */
    public static String LOG_TAG = "VideoComposer";

    /**
     * Returns false at once for a null or empty list or an empty save path. It returns true only
     * when both muxing and verification succeed, and only then are the source files deleted.
     */
    public static boolean joinVideo(ArrayList<String> videos, String saveFile) {
        if (videos == null || videos.isEmpty() || TextUtils.isEmpty(saveFile)) {
            return false;
        }
        MediaFormat videoFormat = null, audioFormat = null;
        // These track indices only serve the probe loop; the muxing step looks up indices again
        // for each file.
        int audioTrackIndex = -1;
        int videoTrackIndex = -1;
        // 找到第一个可用的视频格式和音频格式
        for (String f : videos) {
            //检测
            MediaExtractor extractor = new MediaExtractor();
            // If setDataSource or any probe call throws, the catch skips to the next file and the
            // finally still releases this extractor.
            try {
                extractor.setDataSource(f);
                // A format, once found, is kept, so later files are searched only for the missing
                // kind. For example, if file A has only video and file B has audio and video, the
                // video format comes from A and the audio format from B.
                if (videoFormat == null) {
                    videoTrackIndex = findMimeTrackIndex(extractor, "video/");
                    if (videoTrackIndex < 0) {
                        if (AppLogger.enabled) {
                            AppLogger.e(LOG_TAG, "No video track found in " + f);
                        }
                    } else {
                        extractor.selectTrack(videoTrackIndex);
                        videoFormat = extractor.getTrackFormat(videoTrackIndex);
                    }
                }

                if (audioFormat == null) {
                    audioTrackIndex = findMimeTrackIndex(extractor, "audio/");
                    if (audioTrackIndex < 0) {
                        if (AppLogger.enabled) {
                            AppLogger.e(LOG_TAG, "No audio track found in " + f);
                        }
                    } else {
                        extractor.selectTrack(audioTrackIndex);
                        audioFormat = extractor.getTrackFormat(audioTrackIndex);
                    }
                }

                // Stops probing as soon as both formats are known; files with no usable track
                // never stop the loop early.
                if (audioFormat != null && videoFormat != null) {
                    break;
                }
            } catch (Throwable t) {
                //下一个
                continue;
            } finally {
                // Runs on the break, on the continue and on normal iteration alike, so no probe
                // extractor is left open.
                safeRelease(extractor);
            }
        }

        try {

            // If neither format was found, this throws IllegalArgumentException after the muxer
            // has already created saveFile. The catch below then deletes that file and returns
            // false.
            optAudioAndVideo(videos, saveFile, audioFormat, videoFormat);
            verifyVideo(saveFile);
            // Inputs are removed only after the output has passed verification.
            deleteFile(videos);

            if(AppLogger.enabled){AppLogger.d(LOG_TAG,"video join finished and true");}

            return true;
        }catch (Throwable th){
            // Removes the partial or unusable output so that a failed join leaves no file behind.
            deleteFile(Collections.singletonList(saveFile));
            if(AppLogger.enabled){AppLogger.d(LOG_TAG,"video join finished and false");}
            return false;
        }

    }

    /**
     * Each deletion is tried independently, and the boolean result of File.delete is ignored. One
     * file that cannot be deleted does not stop the others.
     */
    private static void deleteFile(List<String> files){
        //删除文件
        for(String f:files){
            try {
                new File(f).delete();
                if(AppLogger.enabled){AppLogger.d(LOG_TAG,"video join finished and delete cache");}

            }catch (Exception e){
                //ignore
            }
        }
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, or -1 if there is none. For
     * example, "video/" matches a track of type "video/avc".
     */
    private static int findMimeTrackIndex(MediaExtractor extractor, String prefix) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    //提供完整文件地址，名称，mime类型
    private static int findAndSelectTrack(MediaExtractor extractor, String path, String mimeStartWith) {
        // Stays -1 if setDataSource throws. When no track matches, selectTrack(-1) throws, the
        // exception is swallowed, and -1 is still returned, so callers only need to test for a
        // negative index.
        int index = -1;
        try {
            extractor.setDataSource(path);
            index = findMimeTrackIndex(extractor, mimeStartWith);
            extractor.selectTrack(index);
        } catch (Exception ignored) {
            //ignored;
        }

        return index;
    }


    /**
     * Adds the video track before the audio track, so the output track indices come from addTrack
     * in that order. All tracks must be added before start. Throws if neither format is present or
     * the muxer fails to start.
     */
    private static void optAudioAndVideo(ArrayList<String> videos, String saveFile, MediaFormat audioFormat, MediaFormat videoFormat) throws IOException {
        //视频合成
        MediaMuxer muxer = new MediaMuxer(saveFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        /* initial all mime audio and all mime video track */

        int audioTrackIndex = -1, videoTrackIndex = -1;

        if (videoFormat != null) {
            videoTrackIndex = muxer.addTrack(videoFormat);
        }
        if (audioFormat != null) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        // The outer finally stops and releases the muxer on every path, including the throw just
        // below.
        try {

            //音频和视频都无法获取轨道
            if (audioTrackIndex < 0 && videoTrackIndex < 0) {
                throw new IllegalArgumentException("both TrackIndex < 0");
            }

            try {
                muxer.start();
            } catch (Exception e) {
                // Any start failure is rethrown as IllegalStateException, which joinVideo treats
                // as a failed join.
                throw new IllegalStateException("start failed");
            }

            // Every sample, from every file, is read into this single reused 1 MiB buffer.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 1024 * 1);
            MediaExtractor videoExtractor = null;
            MediaExtractor audioExtractor = null;
            try {
                videoExtractor = new MediaExtractor();
                audioExtractor = new MediaExtractor();
                // Offset, in microseconds, added to each sample time of the current file so that
                // its timeline starts after the previous file ends.
                long ptsOffset = 0;

                for (String f : videos) {
                    // Tracks are looked up again for each file. A file missing one kind of track
                    // simply contributes none of it, and its flag starts false.
                    int videoInputTrackIndex = findAndSelectTrack(videoExtractor, f, "video/");
                    boolean videoAvailable = videoInputTrackIndex >= 0;

                    int audioInputTrackIndex = findAndSelectTrack(audioExtractor, f, "audio/");
                    boolean audioAvailable = audioInputTrackIndex >= 0;

                    // Last sample time read from each track of this file; these drive the
                    // interleaving and the next offset.
                    long videoPts = 0;
                    long audioPts = 0;
                    for (; ; ) {
                        if (!videoAvailable && !audioAvailable) {
                            break;
                        }

                        MediaExtractor inputExtractor;
                        int inputTrackIndex;
                        int outputTrackIndex;
                        /* 视频落后音频超过50000us或音频已结束时写视频，否则写音频 */
                        if (!videoAvailable || audioPts - videoPts <= 50000 && audioAvailable) {
                            inputExtractor = audioExtractor;
                            inputTrackIndex = audioInputTrackIndex;
                            outputTrackIndex = audioTrackIndex;
                        } else {
                            inputExtractor = videoExtractor;
                            inputTrackIndex = videoInputTrackIndex;
                            outputTrackIndex = videoTrackIndex;
                        }

                        // Resets the position to 0 before reading, so the sample lands at the
                        // start of the buffer.
                        byteBuffer.rewind();
                        int sampleDataSize = inputExtractor.readSampleData(byteBuffer, 0);
                        // A negative size means the chosen track has ended. Its flag is cleared
                        // and the loop chooses again, ending once both flags are false.
                        if (sampleDataSize < 0) {
                            if (inputTrackIndex == videoInputTrackIndex) {
                                videoAvailable = false;
                            } else if (inputTrackIndex == audioInputTrackIndex) {
                                audioAvailable = false;
                            }
                            continue;
                        }

                        //可以写入
                        if (inputExtractor.getSampleTrackIndex() != inputTrackIndex && AppLogger.enabled) {
                            AppLogger.e(LOG_TAG,"WEIRD: got sample from track " + inputExtractor.getSampleTrackIndex() +
                                ", expected " + inputTrackIndex);
                        }

                        // Sample time relative to the start of this file; the offset is added when
                        // the BufferInfo is built.
                        long sampleTime = inputExtractor.getSampleTime();

                        if (inputTrackIndex == videoInputTrackIndex) {
                            videoPts = sampleTime;
                        } else {
                            audioPts = sampleTime;
                        }

                        // A fresh BufferInfo is made for each sample, so flags default to 0 unless
                        // set below.
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        info.offset = 0;
                        info.size = sampleDataSize;
                        //提升pts前进多少，写进mark
                        info.presentationTimeUs = sampleTime + ptsOffset;
                        if ((inputExtractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0
                            && AppContext.isAndroid5()) {
                            // Sync frames are marked as key frames only when
                            // AppContext.isAndroid5() returns true; otherwise the flags stay 0.
                            info.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                        }
                        // Position is reset to 0 again so the muxer reads the sample from the
                        // buffer's start, which matches info.offset of 0.
                        byteBuffer.rewind();
                        if (AppLogger.enabled) {
                            AppLogger.d(LOG_TAG,
                                    String.format("write sample track %d, size %d, pts %d flag %d",
                                            outputTrackIndex,
                                            info.size,
                                            info.presentationTimeUs,
                                            info.flags));
                        }
                        muxer.writeSampleData(outputTrackIndex, byteBuffer, info);
                        // Moves only the selected track of this extractor on to its next sample.
                        inputExtractor.advance();
                    }
                    // 将最后一帧的时间戳加上时间补偿再加上下一个片段间隔值即为下一个片段时间基值
                    ptsOffset += Math.max(videoPts, audioPts) + 10000;
                    if (AppLogger.enabled) {
                        AppLogger.d(LOG_TAG, "finish one file, ptsOffset " + ptsOffset);
                    }
                    // Each file needs its own extractors; a data source can be set only once.
                    safeRelease(videoExtractor);
                    safeRelease(audioExtractor);
                    videoExtractor = new MediaExtractor();
                    audioExtractor = new MediaExtractor();
                }

            } finally {
                // Releases the extractors created after the last file, or the ones in use when an
                // exception ended the loop.
                safeRelease(videoExtractor);
                safeRelease(audioExtractor);
            }
        } finally {
            safeRelease(muxer);
        }


    }

    /**
     * Accepts null. A release error is logged and swallowed, so cleanup never hides an earlier
     * exception.
     */
    private static void safeRelease(MediaExtractor extractor){
        if(extractor == null){
            return;
        }
        try {
            extractor.release();
        }catch (Exception e){
            if(AppLogger.enabled){AppLogger.e(LOG_TAG,"extractor close error. No data was written");}
        }
    }

    /**
     * A failed stop is logged but release is still attempted, because release sits outside the
     * inner try. Errors from release are also only logged.
     */
    private static void safeRelease(MediaMuxer muxer){
        if(muxer == null){
            return;
        }
        try {
            try {
                muxer.stop();
            }catch (Exception e){
                if(AppLogger.enabled){AppLogger.e(LOG_TAG,"Muxer stop error. No data was written");}
            }
            muxer.release();
        }catch (Exception e){
            if(AppLogger.enabled){AppLogger.e(LOG_TAG,"Muxer close error. No data was written");}
        }
    }

    /**
     * Throws IllegalStateException if the output cannot be opened or has neither a video nor an
     * audio track. The inner empty-message exception is caught and rethrown with a message.
     */
    private static void verifyVideo(String path){

        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            int track = findMimeTrackIndex(extractor,"video/");
            if(track < 0){
                track = findMimeTrackIndex(extractor,"audio/");
                if(track < 0){
                    throw new IllegalStateException("");
                }
            }

        } catch (Exception e) {
            throw new IllegalStateException("verify video error...");
        }finally {
            safeRelease(extractor);
        }
        
    }

}
