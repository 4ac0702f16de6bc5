package convert;

import app.tomp3.TaskItem;

/**
 * A to-MP3 task as the conversion sees it: the task item's path and title, the state, the progress, the result and
 * the cancel request.
 */
public class ConvertItem<T extends TaskItem> {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_CONVERTING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;

    private final T task;
    private volatile int status = STATUS_WAITING;
    private volatile boolean canceled;
    /** True when the last change was one of state, false when it was progress only. */
    private boolean statusChanged;
    private FailureReason failureReason;
    private String convertedAudioPath;
    private long convertedAudioSize;

    public ConvertItem(T task) {
        this.task = task;
    }

    public String getFilePath() {
        return task.getCompat_path();
    }

    public String getName() {
        return task.getTitle();
    }

    public void setProgress(float progress) {
        task.setProgress(progress);
    }

    public void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    public int getStatus() {
        return status;
    }

    public void startConvert() {
        changeStatus(STATUS_CONVERTING);
    }

    public void convertSuccess() {
        changeStatus(STATUS_SUCCESS);
    }

    public void convertFailure() {
        changeStatus(STATUS_FAILURE);
    }

    private void changeStatus(int status) {
        this.status = status;
        statusChanged = true;
    }

    public FailureReason getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(FailureReason failureReason) {
        this.failureReason = failureReason;
    }

    public String getConvertedAudioPath() {
        return convertedAudioPath;
    }

    public void setConvertedAudioPath(String convertedAudioPath) {
        this.convertedAudioPath = convertedAudioPath;
    }

    public long getConvertedAudioSize() {
        return convertedAudioSize;
    }

    public void setConvertedAudioSize(long convertedAudioSize) {
        this.convertedAudioSize = convertedAudioSize;
    }

    /** The conversion stops at its next sample and drops what it wrote. */
    public void cancel() {
        canceled = true;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    /**
     * Why a conversion failed: the message of the stats, the string shown to the user, and -1 for a known cause or
     * -2 for any other.
     */
    public static class FailureReason {
        public final String msg;
        public final int resId;
        public final int code;

        public FailureReason(String msg, int resId, int code) {
            this.msg = msg;
            this.resId = resId;
            this.code = code;
        }
    }
}
