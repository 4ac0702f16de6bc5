/*
 * Extracts the first audio track from a local file or content URI into a cache file, then moves it
 * into the app's audio save folder and reports progress, success or failure on a ConvertItem
 * through an ItemChangeNotifier. executeConvert picks a ConvertTask by the form of the path.
 * ConvertTask.convert opens a MediaExtractor, selects the audio track, reads its duration and
 * hands all of this to a SampleWriter. MuxerWriter remuxes the samples through MediaMuxer, and
 * AudioStreamWriter writes raw samples only when MuxerWriter throws MediaMuxerInitException.
 * Failures travel as exceptions up to executeConvert, which maps each to a message, error code and
 * string resource, while the shared hasError flag keeps the muxer stop check from reporting a
 * second failure.
 */
package app.tomp3;

import core.AppContext;
import base.StringRes;
import base.ToastUtil;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import config.AdConfig;

import cn.bralaro.tomp3.exception.MediaMuxerInitException;
import cn.bralaro.tomp3.exception.ToMp3FileNotExistsException;
import cn.bralaro.tomp3.exception.ToMp3NotSupportException;
import cn.bralaro.tomp3.exception.ToMp3RenameException;
import cn.bralaro.tomp3.exception.ToMp3VideoNoAudioException;
import cn.bralaro.tomp3.exception.ToMp3WriteSampleDataException;

import convert.ConvertItem;
import convert.ItemChangeNotifier;

import stats.AdStatsTracker;

import executor.AppExecutors;
import common.MediaUriUtils;

import files.DocumentFileUtils;
import files.FileNameUtils;

import storage.FileManager;

import tools.EventReporter;
import tools.MediaScanHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.DownloadNameUtils;
import utils.StreamUtils;

import logging.AppLogger;

/**
 * 该类是将mp4转成mp3的转换过程类
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ToMp3Task {

    /**
     * The conversion target; every notify helper writes progress, paths or status into it before
     * the notifier fires.
     */
    private ConvertItem<?> item;
    /**
     * May be null; notifyerNotifyChange then skips the callback, but the item is still updated.
     */
    private ItemChangeNotifier notifier;
    private final String logTag = "tomp3_task";
    /**
     * Shared by all inner tasks and writers and set just before several thrown failures, so that
     * checkCanPlay, which runs during muxer cleanup, does not add a toast and failure stat for a
     * conversion already failing. Nothing in this class resets it.
     */
    private boolean hasError = false;

    public ToMp3Task(ConvertItem<?> item, ItemChangeNotifier notifier) {
        this.item = item;
        this.notifier = notifier;
    }

    private void notifyerNotifyChange() {
        if (notifier != null) {
            notifier.notifyChange(item);
        }
    }

    /**
     * Stores the percentage and calls setStatusChanged(false) before notifying; writeInternal
     * calls this only when progress has advanced by at least the computed step.
     */
    private void progressChange(float progress) {
        item.setProgress(progress);
        item.setStatusChanged(false);
        notifyerNotifyChange();
    }

    private void startConvertNotify() {
        item.startConvert();
        notifyerNotifyChange();
    }

    /**
     * Sends the failed-finish stat first, then records the reason; the FailureReason constructor
     * takes message, resource id and then error code, which is a different order from this
     * method's parameters.
     */
    private void convertFailureNotify(String message, String suffix, int errorCode, int resourceId) {
        AdStatsTracker.finish_convert2mp3(false, message, suffix);

        item.setFailureReason(new ConvertItem.FailureReason(message, resourceId, errorCode));
        item.convertFailure();
        notifyerNotifyChange();
    }

    /**
     * Path, size and progress 100 are set before convertSuccess, so a listener reading the item on
     * notification sees the final values, even when the last loop update was below 100.
     */
    private void convertSuccessNotify(String path, long size) {
        item.setConvertedAudioPath(path);
        item.setConvertedAudioSize(size);
        item.setProgress(100f);

        item.convertSuccess();
        notifyerNotifyChange();
    }

    /**
     * Runs synchronously on the calling thread: builds a task, signals start, converts, and turns
     * every exception into a failure notification. Each typed exception picks its own string
     * resource with error code -1; anything else gets -2 unless its message matches one specific
     * text. A null task, from an empty or unrecognised path, returns with no notification at all.
     */
    public void executeConvert() {
        // MediaMuxer first appears in API 18, so older devices return silently without touching
        // the item.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return;// include android 4.3

        // Stays empty if task construction throws, for example for a missing file, so that failure
        // stat carries an empty suffix.
        String fileSuffix = "";
        try {
            ConvertTask task = createConvertTask();

            if (task != null) {
                fileSuffix = task.fileSuffix;
                // Start is signalled only after construction succeeds, because the task
                // constructors already verify that the source can be reached.
                startConvertNotify();
                task.convert();
            }
        } catch (ToMp3FileNotExistsException e) {
            convertFailureNotify(e.getMessage(), fileSuffix, -1, StringRes.tomp3_path_not_exits);
        } catch (ToMp3NotSupportException e) {
            convertFailureNotify(e.getMessage(), fileSuffix, -1, StringRes.tomp3_not_support_format);
        } catch (ToMp3VideoNoAudioException e) {
            // The exception carries the container's track count, which lets the message tell an
            // empty container apart from one that holds only non-audio tracks.
            convertFailureNotify(e.getTrackCount() == 0 ? "track count is 0" : "no audio", fileSuffix, -1, StringRes.video_track_count_null);
        } catch (ToMp3RenameException e) {
            convertFailureNotify("rename failed", fileSuffix, -1, StringRes.tomp3_the_file_time_error);
        } catch (ToMp3WriteSampleDataException e) {
            convertFailureNotify("Exception=" + e.getMessage(), fileSuffix, -1, StringRes.tomp3_the_file_time_error);
        } catch (Exception e) {
            // This exact message gets the same code -1 and resource as
            // ToMp3WriteSampleDataException instead of the generic -2 and conversion-failure
            // resource.
            if (TextUtils.equals(e.getMessage(), "writeSampleData returned an error")) {
                convertFailureNotify("Exception=" + e.getMessage(), fileSuffix, -1, StringRes.tomp3_the_file_time_error);
            } else {
                convertFailureNotify("Exception=" + e.getMessage(), fileSuffix, -2, StringRes.video_convert_audio_failure);
            }
            if (AppLogger.enabled) {
                AppLogger.e(logTag, "covert failed ", e);
            }
        }
    }

    /**
     * Chooses the task by path form: a content URI is read through the ContentResolver, a file URI
     * is read by path, and anything else yields null. Both constructors may throw
     * ToMp3FileNotExistsException.
     */
    private ConvertTask createConvertTask() {
        if (TextUtils.isEmpty(item.getFilePath())) {
            return null;
        }
        if (MediaUriUtils.isContentUri(item.getFilePath())) {
            return new UriConvertTask(item.getName(), Uri.parse(item.getFilePath()));
        }
        if (MediaUriUtils.isFileUri(item.getFilePath())) {
            return new FileConvertTask(item.getName(), item.getFilePath());
        }
        return null;
    }

    /**
     * Template for one conversion: subclasses supply the suffix check and how the extractor and
     * the metadata retriever reach the source, while convert drives the fixed sequence.
     */
    private abstract class ConvertTask {

        private String fileName;
        String fileSuffix;
        /**
         * Source size in bytes, set by the subclass constructors; it stays 0 when unknown and is
         * used only in stats.
         */
        long fileSize;

        ConvertTask(String fileName, String fileSuffix) {
            this.fileName = fileName;
            this.fileSuffix = fileSuffix;
        }

        /**
         * The order matters: suffix check, extractor source, audio track choice, selectTrack,
         * duration and temp path all come before writing. A RuntimeException in that prefix
         * releases the extractor before rethrowing; once a writer runs, the writer's own finally
         * releases it.
         */
        public void convert() {
            checkFileSuffix();

            MediaExtractor extractor = new MediaExtractor();
            int audioIndex;
            long totalDuration;
            String audioFileTempPath;
            try {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "ToMp3 start--------");
                }
                setMediaExtractorDataSource(extractor);

                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "setMediaExtractorDataSource--------");
                }

                audioIndex = findRightMediaFormat(extractor);

                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "findRightMediaFormat--------" + audioIndex);
                }

                // Selecting the track first makes readSampleData return samples from that track.
                extractor.selectTrack(audioIndex);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "selectTrack--------");
                }

                MediaFormat mediaFormat = extractor.getTrackFormat(audioIndex);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "getTrackFormat--------" + mediaFormat);
                }

                // In microseconds; 0 when unknown, which turns off progress updates in
                // writeInternal.
                totalDuration = getDuration(mediaFormat);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "totalDuration--------" + totalDuration);
                }

                audioFileTempPath = getTempPath(fileName);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "audioFileTempPath--------" + audioFileTempPath);
                }
            } catch (RuntimeException e) {
                extractor.release();
                throw e;
            }

            try {
                // MuxerWriter is tried first; only MediaMuxerInitException falls back to raw
                // writing, and every other failure propagates to executeConvert.
                new MuxerWriter(totalDuration, audioFileTempPath, extractor, audioIndex, fileSuffix).write();
            } catch (MediaMuxerInitException e) {
                // The muxer's write released the extractor, so the raw stream reads through a new one.
                extractor = new MediaExtractor();
                setMediaExtractorDataSource(extractor);
                extractor.selectTrack(audioIndex);
                // The AudioStreamWriter constructor rejects mime types other than AMR-NB, MPEG
                // audio and AAC by throwing ToMp3NotSupportException.
                new AudioStreamWriter(totalDuration, audioFileTempPath, extractor, audioIndex).write();
            }

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "renameFile-while-----end=");
            }

            // The writer loop also stops on cancellation, so the temp file may hold a partial
            // stream; it is moved only when the task was not canceled, otherwise it is deleted
            // after the cancel and failed-finish stats.
            if (!item.isTaskCanceled()) {
                convertSuccessRenameFile(audioFileTempPath);
            } else {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "cancelTask fileSuffix=" + fileSuffix + ",fileSize=" + fileSize);
                }
                AdStatsTracker.cancel_convert2mp3(fileSuffix, fileSize);
                AdStatsTracker.finish_convert2mp3(false, "cancel task", fileSuffix);
                FileManager.getInstance().delete(audioFileTempPath);
            }
        }

        public abstract void checkFileSuffix();

        public abstract void setMediaExtractorDataSource(MediaExtractor extractor);

        public abstract void setMediaMetadataRetrieverDataSource(MediaMetadataRetriever retriever);

        /**
         * Rejects Vorbis, MPEG Layer II and WMA audio when the lowercased Build.MANUFACTURER
         * equals the checked string and the API level is below 24; executeConvert reports this as
         * an unsupported format.
         */
        private void checkVivo(String mime) {
            if (AppLogger.enabled) {
                AppLogger.e(logTag, " isVivo=" + Build.MANUFACTURER + ",mime=" + mime);
            }
            if (TextUtils.equals(Build.MANUFACTURER.toLowerCase(Locale.US), "vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    && (TextUtils.equals(mime, "audio/vorbis") ||
                    TextUtils.equals(mime, "audio/mpeg-L2") ||
                    TextUtils.equals(mime, "audio/x-ms-wma"))) {
                throw new ToMp3NotSupportException("vivo not support:" + mime);
            }
        }

        /**
         * Derives the final name from the temp path through DownloadNameUtils, builds a path in
         * the toMp3 folder under the audio save directory, creates missing parent folders and
         * moves the temp file there. A failed move deletes the temp file and throws
         * ToMp3RenameException, which executeConvert reports as rename failed.
         */
        private void convertSuccessRenameFile(String audioFileTempPath) {

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "-audioFileTempPath=" + audioFileTempPath + ",audioTempFile length=" + new File(audioFileTempPath).length());
            }

            String fileName = FileNameUtils.getFileNameByAbsolutePath(DownloadNameUtils.getDownloadedFileName(audioFileTempPath));

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "audio real file name-result=" + fileName);
            }

            String filePath = FileManager.getInstance().getFileSavePath("audio", "toMp3/" + fileName);
            String absolutePath = FileManager.getInstance().createParentDirIfNotExist(filePath);

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "audio real file absolute path-=" + absolutePath);
            }

            boolean result = FileManager.getInstance().moveFile(audioFileTempPath, absolutePath);
            if (AppLogger.enabled) {
                AppLogger.e(logTag, "move or rename file-result=" + result);
            }

            if (!result) {
                FileManager.getInstance().delete(audioFileTempPath);
                throw new ToMp3RenameException("");
            } else {
                // Under scoped storage with a document-tree target, the result is reported as the
                // DocumentFile URI string and its length; otherwise it is reported as a plain path
                // and length, followed by a MediaScanHelper scan.
                if (AppContext.isAndroidQAndTargetQAndNoStorageLegacy() && DocumentFileUtils.isDocumentUri(absolutePath)) {
                    if (AppLogger.enabled) {
                        AppLogger.e(logTag, "file size-=" + absolutePath);
                    }
                    DocumentFile documentFile = DocumentFileUtils.fromTreeUri(absolutePath);
                    convertSuccessNotify(documentFile.getUri().toString(), documentFile.length());
                } else {
                    File audioFile = new File(absolutePath);
                    if (AppLogger.enabled) {
                        AppLogger.e(logTag, "file size=" + audioFile.length());
                    }
                    convertSuccessNotify(absolutePath, audioFile.length());
                    MediaScanHelper.sanning(absolutePath);
                }
            }
            // The success stat is sent only after the item is notified; a rename failure throws
            // before reaching it.
            AdStatsTracker.finish_convert2mp3(true, "", "");

        }

        /**
         * Returns the first track whose mime starts with audio/, for example index 1 for a file
         * with tracks video/avc then audio/mp4a-latm; later audio tracks are ignored. The
         * manufacturer check runs on that one track, and finding no audio track throws
         * ToMp3VideoNoAudioException carrying the track count.
         */
        private int findRightMediaFormat(MediaExtractor extractor) {

            int trackIndex = -1;

            int count = extractor.getTrackCount();

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "ToMp3 trackCount=" + count);
            }

            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);

                if (AppLogger.enabled) {
                    AppLogger.e(logTag, i + " trackFormat=" + format);
                }

                String mime = getMimeType(format);

                if (mime.startsWith("audio/")) {
                    trackIndex = i;
                    checkVivo(mime);
                    break;
                }
            }

            if (trackIndex < 0) {
                throw new ToMp3VideoNoAudioException("no audio index", count);
            }

            return trackIndex;
        }

        /**
         * Temp files go to the external cache directory returned by FileNameUtils for the app
         * context.
         */
        private String getCachePath() {
            File cacheDir = FileNameUtils.getExternalCacheDir(AppContext.getInstance());
            if (AppLogger.enabled) {
                AppLogger.e(logTag, "cacheDir=" + cacheDir + ",getRootPath=" + FileManager.getInstance().getBralaroRootPath());
            }
            return cacheDir.getAbsolutePath();
        }

        private String getMimeType(MediaFormat format) {
            return format.getString(MediaFormat.KEY_MIME);
        }

        /**
         * Prefers the track's KEY_DURATION in microseconds; if reading it fails,
         * MediaMetadataRetriever's duration in milliseconds is multiplied by 1000, so 125000 ms
         * gives 125000000 µs. Any failure in the fallback leaves 0, and the retriever is released
         * in every case.
         */
        private long getDuration(MediaFormat format) {
            long duration = 0;

            try {
                duration = format.getLong(MediaFormat.KEY_DURATION);
            } catch (Exception e) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    setMediaMetadataRetrieverDataSource(mediaMetadataRetriever);
                    String strDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    //strDuration单位是毫秒，durationUs单位微秒
                    duration = Long.parseLong(strDuration) * 1000;
                    if (AppLogger.enabled) {
                        AppLogger.e(logTag, " strDuration=" + strDuration);
                    }
                } catch (Exception ea) {
                    // do nothing;
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception er) {
                        // do nothing;
                    }
                }
            }

            return duration;
        }

        /**
         * A fileName of clip gives <cache>/clip.mp3.temp, so two items with the same name map to
         * the same temp path.
         */
        private String getTempPath(String fileName) {
            return getCachePath() + "/" + fileName + ".mp3.temp";
        }
    }


    /**
     * Posts through the main-thread executor, so the toast is shown on the UI thread whichever
     * thread calls this.
     */
    private void checkCanNotPlayToast() {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(AppContext.getInstance(), StringRes.tomp3_the_file_can_not_play, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Copies the selected track's compressed samples unchanged into a MediaMuxer container at the
     * temp path, carrying over each sample's timestamp and sync flag.
     */
    public class MuxerWriter extends SampleWriter {

        MediaMuxer muxer = null;
        /**
         * Reused for every sample, and allocated only after the muxer has started.
         */
        MediaCodec.BufferInfo bufferInfo;
        /**
         * Track index returned by the muxer's addTrack, which can differ from the extractor's
         * track index.
         */
        int audioTrackIndex;
        private String fileSuffix;

        MuxerWriter(long totalDuration, String path, MediaExtractor extractor, int trackIndex, String fileSuffix) {
            super(totalDuration, path, extractor, trackIndex);
            this.fileSuffix = fileSuffix;
        }

        /**
         * Stopping the muxer finishes the container. A stop failure is swallowed; when no earlier
         * error was flagged and the message lacks the wrong-state text, the user sees a
         * may-not-play toast and a failed stat is sent, while convert still goes on to the success
         * path.
         */
        private void checkCanPlay() {
            try {
                if (muxer != null) {
                    muxer.stop();
                }
            } catch (Exception e) {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "checkCanPlay Exception=" + e + ",hasError=" + hasError);
                }
                if (!hasError && !e.toString().contains("Can't stop due to wrong state.")) {
                    checkCanNotPlayToast();
                    AdStatsTracker.finish_convert2mp3(false, "convert file may can not play", fileSuffix);
                }
            }

        }

        /**
         * Container formats to try, in order, by API level: MPEG-4 always, then WebM from 21, 3GPP
         * from 26, HEIF from 28 and OGG from 29; on API 18 to 20 the list holds MPEG-4 alone.
         */
        private List<Integer> getMediaMuxerAddTrackFormats() {

            List<Integer> mediaMuxerAddTrackFormats = new ArrayList<>();
            mediaMuxerAddTrackFormats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaMuxerAddTrackFormats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaMuxerAddTrackFormats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mediaMuxerAddTrackFormats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_HEIF);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaMuxerAddTrackFormats.add(MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG);
            }

            return mediaMuxerAddTrackFormats;
        }

        /**
         * Creates a muxer at the same path for each format in turn and keeps the first whose
         * addTrack accepts the audio format. A failed attempt releases its muxer before the next
         * one; failure on the last format sets hasError, sends a system-not-supported stat and
         * throws. An IOException from creating a muxer leaves the loop at once.
         */
        private void initSupportTrack() throws IOException {

            List<Integer> mediaMuxerAddTrackFormats = getMediaMuxerAddTrackFormats();

            for (int i = 0; i < mediaMuxerAddTrackFormats.size(); i++) {

                muxer = new MediaMuxer(path, mediaMuxerAddTrackFormats.get(i));

                try {
                    audioTrackIndex = muxer.addTrack(extractor.getTrackFormat(trackIndex));
                    break;
                } catch (Exception e) {
                    if (i == mediaMuxerAddTrackFormats.size() - 1) {
                        hasError = true;
                        AdStatsTracker.systemNotSupport_convert2mp3("Fail to add track to muxer", fileSuffix);
                        //all format not support
                        throw new ToMp3NotSupportException("Fail to add track to muxer");
                    }
                    muxer.release();
                }


            }
        }

        /**
         * Turns an IOException from muxer creation into MediaMuxerInitException, which is the one
         * signal convert uses to fall back to AudioStreamWriter. start has to follow addTrack,
         * because MediaMuxer accepts no new tracks once started.
         */
        @Override
        public void createWriteTool() {
            try {
                initSupportTrack();
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "convertByMediaMuxer writeAudioIndex--------" + audioTrackIndex);
                }
                muxer.start();
            } catch (IOException e) {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "new MediaMuxer e=" + e);
                }
                throw new MediaMuxerInitException("");
            }
            bufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * Runs after the extractor has been released. Stop and release errors are swallowed,
         * including those from a null muxer when creation failed, so that any exception already
         * thrown from write keeps propagating.
         */
        @Override
        public void doSomethingOnFinally() {
            try {
                checkCanPlay();
                muxer.release();
            } catch (Exception e) {
                //do nothing
            }
        }

        /**
         * Reads the sync flag of the extractor's current sample, so this must run before advance.
         * The key-frame flag is set only when the sync flag is present and AppContext.isAndroid5()
         * is true. A write failure sets hasError and is rethrown as ToMp3WriteSampleDataException.
         */
        @Override
        public void writeData(ByteBuffer audioBuffer, int chunkSize, long presentationTimeUs) {

            boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
            bufferInfo.size = chunkSize;
            bufferInfo.flags = isKeyFrame && AppContext.isAndroid5() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            bufferInfo.offset = 0;
            bufferInfo.presentationTimeUs = presentationTimeUs;

            try {
                muxer.writeSampleData(audioTrackIndex, audioBuffer, bufferInfo);
            } catch (Exception e) {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "writeSampleData Exception=" + e);
                }
                hasError = true;
                throw new ToMp3WriteSampleDataException(e.getMessage());
            }

        }

    }

    /**
     * Writes the raw sample bytes back to back with no container, and is used only after
     * MediaMuxer could not be created.
     */
    public class AudioStreamWriter extends SampleWriter {

        FileOutputStream outputStream = null;

        AudioStreamWriter(long totalDuration, String path, MediaExtractor extractor, int trackIndex) {

            super(totalDuration, path, extractor, trackIndex);

            MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (AppLogger.enabled) {
                AppLogger.e(logTag, ",mime=" + mime);
            }
            // Only AMR-NB, MPEG audio and AAC pass; any other mime sets hasError and throws before
            // an output file is opened.
            if (!MediaFormat.MIMETYPE_AUDIO_AMR_NB.equals(mime)
                    && !MediaFormat.MIMETYPE_AUDIO_MPEG.equals(mime)
                    && !MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime)
                    ) {
                hasError = true;
                throw new ToMp3NotSupportException("audio type=" + mime);
            }
        }

        /**
         * A path that cannot be opened becomes a plain RuntimeException, which executeConvert
         * reports as a generic failure with code -2.
         */
        @Override
        public void createWriteTool() {
            try {
                outputStream = new FileOutputStream(path);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "audioOutputStream=" + outputStream);
                }
            } catch (FileNotFoundException e) {
                throw new RuntimeException("");
            }
        }

        @Override
        public void doSomethingOnFinally() {
            StreamUtils.closeQuietly(outputStream);
        }

        /**
         * Copies chunkSize bytes from the buffer's current position and writes them. A write
         * failure deletes the partial file and throws a RuntimeException, which executeConvert
         * maps to code -2.
         */
        @Override
        public void writeData(ByteBuffer audioBuffer, int chunkSize, long presentationTime) {
            byte[] buffer = new byte[chunkSize];
            audioBuffer.get(buffer);
            try {
                outputStream.write(buffer);
                // get advanced the position by chunkSize; clear restores position 0 and the full
                // limit before the next readSampleData.
                audioBuffer.clear();  // MUST DO!!!
            } catch (IOException e) {
                FileManager.getInstance().delete(path);
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "e=" + e);
                }
                throw new RuntimeException("output write failed");
            }
        }

    }


    //write data
    private abstract class SampleWriter {
        /**
         * Track duration in microseconds from getDuration; 0 or less means unknown and turns off
         * progress reporting.
         */
        private long totalDuration;
        String path;
        int trackIndex;
        MediaExtractor extractor;

        SampleWriter(long totalDuration, String path, MediaExtractor extractor, int trackIndex) {
            this.totalDuration = totalDuration;
            this.path = path;
            this.extractor = extractor;
            this.trackIndex = trackIndex;
        }

        /**
         * writeInternal does the work, and the finally releases the extractor first and then lets
         * the subclass close its output, on success, failure or cancel alike. The extractor cannot
         * be used again after this returns.
         */
        public void write() {

            try {
                writeInternal();
            } finally {
                safeRelease();
                doSomethingOnFinally();
            }

        }

        private void writeInternal() {

            createWriteTool();
            long currentLocation;
            int chunkSize;

            // One 512000-byte buffer holds each sample in turn, with readSampleData writing from
            // offset 0.
            ByteBuffer buffer = ByteBuffer.allocate(500 * 1024);

            long lastProgress = 0L;
            // Example: a 5-minute track gets step 20, so updates are sent as progress reaches
            // about 20, 40, 60 and 80 percent.
            int progressStep = computeProgressStep(totalDuration);

            if (AppLogger.enabled) {
                AppLogger.e(logTag, "PROGRESS_STEP--------" + progressStep + ",item=" + item);
            }

            // Cancellation is checked once per sample, so a cancel takes effect after the sample
            // in progress has been written.
            while (!item.isTaskCanceled()) {
                chunkSize = extractor.readSampleData(buffer, 0);
                currentLocation = extractor.getSampleTime();

                // Samples at time 0 or below -1 are skipped without being written, so a first
                // sample stamped 0 is left out of the output.
                if ((currentLocation < -1) || (currentLocation == 0)) {
                    extractor.advance();
                    continue;
                }

                // A sample time of -1 or a negative read size means the track has no more samples.
                if (currentLocation < 0 || chunkSize < 0) {
                    break;
                }

                writeData(buffer, chunkSize, currentLocation);
                extractor.advance();

                // without a known duration no progress can be computed
                if (totalDuration <= 0) {
                    continue;
                }

                //notify
                long progress;

                // Integer percentages: 61000000 µs into a 300000000 µs track gives 20. Past the
                // duration the plain quotient is used instead, for example 1 at 1.5 times the
                // duration, which is below lastProgress and sends no update.
                if (totalDuration >= currentLocation) {
                    progress = currentLocation * 100 / totalDuration;
                } else {
                    progress = currentLocation / totalDuration;
                }

                // Only an advance of at least progressStep since the last report notifies, so
                // listeners get a few updates per conversion instead of one per sample.
                if ((progress - lastProgress) >= progressStep) {
                    lastProgress = progress;
                    progressChange((float) progress);
                }


            }

            if (AppLogger.enabled) {
                if (item.isTaskCanceled()) {
                    AppLogger.e(logTag, "task was canceled--------");
                }
            }

        }

        /**
         * Release errors are swallowed so that the subclass cleanup in write's finally still runs.
         */
        private void safeRelease() {
            try {
                extractor.release();
            } catch (Exception e) {
                //do nothing
            }
        }

        public abstract void createWriteTool();

        public abstract void doSomethingOnFinally();

        public abstract void writeData(ByteBuffer buffer, int chunkSize, long currentLocation);

    }

    /**
     * Longer media gets a smaller percentage step: above 60 minutes 2, above 30 minutes 4, above
     * 10 minutes 5, otherwise 20, which includes a duration of 0. The thresholds are in
     * microseconds, matching MediaFormat durations; 10 minutes is 600000000.
     */
    private int computeProgressStep(long totalDuration) {

        final long min10 = 10 * 60L * 1000000L;
        final long min30 = 30 * 60L * 1000000L;
        final long min60 = 60 * 60L * 1000000L;

        int progressStep = 2;

        if (totalDuration > min60) {

            progressStep = 2;

        } else if (totalDuration > min30) {

            progressStep = 4;

        } else if (totalDuration > min10) {

            progressStep = 5;

        } else {

            progressStep = 20;

        }

        return progressStep;
    }

    /**
     * Reads from a filesystem path: the constructor uses the path's lowercased extension as the
     * suffix, throws ToMp3FileNotExistsException when the file is missing, and otherwise records
     * the size and sends the start stat.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private class FileConvertTask extends ConvertTask {

        String filePath;

        FileConvertTask(String fileName, String filePath) {
            super(fileName, FileNameUtils.getExtension(filePath).toLowerCase(Locale.getDefault()));
            this.filePath = filePath;
            umeng();
        }

        private void umeng() {
            File file = new File(filePath);
            if (AppLogger.enabled) {
                AppLogger.d(logTag, "onStartCommand--ToMp3-path=" + filePath + ",exists=" + file.exists());
            }
            if (!file.exists()) {
                throw new ToMp3FileNotExistsException("file not exists");
            }

            long fileSize = file.length();
            if (AppLogger.enabled) {
                AppLogger.d(logTag, "onStartCommand--ToMp3-fileSize=" + fileSize);
            }

            this.fileSize = fileSize;
            AdStatsTracker.start_convert2mp3(fileSuffix, fileSize);
        }

        @Override
        public void checkFileSuffix() {

            boolean enableFilterModelList = AdConfig.getBooleanV2("enabled_model_filter", false);

            if (AppLogger.enabled) {
                AppLogger.d(logTag, "Build.MODEL=" + Build.MODEL + ",Build.MANUFACTURER="
                        + Build.MANUFACTURER.toLowerCase(Locale.getDefault()) + ",enabled_model_filter=" + enableFilterModelList +
                        ",to_mp3_filter_model=" + AdConfig.getStringSetV2("to_mp3_filter_model"));
            }

            // When the enabled_model_filter config is off, .f4v files are refused on every device;
            // when it is on, they are refused only for manufacturers listed in the
            // to_mp3_filter_model set.
            if (TextUtils.equals(fileSuffix, ".f4v") &&
                    (!enableFilterModelList || AdConfig.getStringSetV2("to_mp3_filter_model").contains(Build.MANUFACTURER.toLowerCase(Locale.getDefault())))) {
                hasError = true;
                throw new ToMp3NotSupportException("f4v not support");
            }
        }

        @Override
        public void setMediaExtractorDataSource(MediaExtractor extractor) {
            try {
                long start = System.currentTimeMillis();

                extractor.setDataSource(filePath);

                long elapsed = System.currentTimeMillis() - start;
                // setDataSource is timed, and a call over 30 seconds reports an event with whole
                // seconds, the SDK level and the brand; an IOException becomes
                // ToMp3NotSupportException.
                if (elapsed > 30 * 1000) {
                    Map<String, String> map = new HashMap<>();
                    map.put("interval_t", String.valueOf(elapsed / 1000));
                    map.put("sys_v", String.valueOf(Build.VERSION.SDK_INT));
                    map.put("brand", Build.BRAND);
                    EventReporter.onEvent("tomp3_set_source_timeout", map);
                }
            } catch (IOException e) {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "setMediaExtractorDataSource e=", e);
                }
                hasError = true;
                throw new ToMp3NotSupportException(e.getMessage());
            }
        }

        @Override
        public void setMediaMetadataRetrieverDataSource(MediaMetadataRetriever retriever) {
            retriever.setDataSource(filePath);
        }
    }

    /**
     * Reads from a content URI through the ContentResolver; the suffix is fixed as unknown, so
     * stats for URI sources carry no format.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private class UriConvertTask extends ConvertTask {
        private Uri uri;

        UriConvertTask(String fileName, Uri uri) {
            super(fileName, "unknown");

            this.uri = uri;

            AssetFileDescriptor fd;
            try {
                // The descriptor is opened only to confirm access and read the length, then
                // closed; an open failure is reported as a missing file, and a null descriptor
                // leaves fileSize at 0.
                fd = AppContext.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
            } catch (Exception e) {
                AppLogger.d(logTag, "UriConvertTask e=" + e);
                throw new ToMp3FileNotExistsException("file not exists");
            }
            if (fd != null) {
                this.fileSize = fd.getLength();
                try {
                    fd.close();
                } catch (IOException e) {
                    // ignored
                }
            }

        }

        /**
         * No suffix filtering applies to URI sources, because they carry no extension here.
         */
        @Override
        public void checkFileSuffix() {

        }

        @Override
        public void setMediaExtractorDataSource(MediaExtractor extractor) {
            try {
                // The null header map selects the no-extra-headers form of the Context and Uri
                // overload.
                extractor.setDataSource(AppContext.getInstance(), uri, null);
            } catch (IOException e) {
                if (AppLogger.enabled) {
                    AppLogger.e(logTag, "setMediaExtractorDataSource e=" + e);
                }
                hasError = true;
                throw new ToMp3NotSupportException(e.getMessage());
            }

        }

        @Override
        public void setMediaMetadataRetrieverDataSource(MediaMetadataRetriever retriever) {
            retriever.setDataSource(AppContext.getInstance(), uri);
        }
    }
}
