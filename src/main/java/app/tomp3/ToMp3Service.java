/*
 * Extracts audio from each video URI the service is started with. Each video gets one ToMp3Task on
 * the local IO executor and stays in a concurrent map by task id until its run returns. Intents on
 * the main thread add and cancel entries, and workers remove their own. The service stops once a
 * check posted to the main thread finds the map empty. Each task's ItemChangeNotifier is built
 * with this service, whose onChanged reacts to success or failure.
 */
package app.tomp3;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import base.ToastUtil;
import convert.ConvertItem;
import convert.ItemChangeNotifier;
import events.ChangeEvent;
import app.guide.GuideTaskNotifier;
import executor.AppExecutors;
import logging.AppLogger;

/**
 * Converts the audio of the videos that it is started with (a content URI or a file URI as the intent's data), one
 * ToMp3Task each off the main thread, and stops once none is left. An intent with {@link #ACTION_CANCEL} and the
 * task's id cancels that task.
 */
public class ToMp3Service extends Service implements TaskChangeListener {

    public static final String ACTION_CANCEL = "cn.bralaro.tomp3.CANCEL";
    public static final String EXTRA_TASK_ID = "task_id";

    private static final String TAG = "ToMp3Service";

    /**
     * Written from the main thread and from workers at once. An item stays here from just before
     * its work is queued until its conversion returns.
     */
    private final Map<String, ConvertItem<TaskItem>> tasks = new ConcurrentHashMap<>();

    public static void start(Context context, Uri video) {
        context.startService(new Intent(context, ToMp3Service.class).setData(video));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppLogger.enabled) {
            AppLogger.d(TAG, "onStartCommand--ToMp3 intent=" + intent);
        }
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            // String.valueOf turns a missing extra into the text "null" rather than a null key,
            // which ConcurrentHashMap.get would reject with an exception.
            ConvertItem<TaskItem> item = tasks.get(String.valueOf(intent.getStringExtra(EXTRA_TASK_ID)));
            if (item != null) {
                item.cancel();
            }
        } else if (intent != null && intent.getData() != null) {
            convert(intent.getData());
        }
        // Runs after every command, so a cancel or an intent without data stops an otherwise idle
        // service; a new conversion is already in the map here and keeps it alive.
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void convert(Uri video) {
        // A file URI is handed over as its path; any other scheme, such as content, as the whole
        // URI string.
        TaskItem taskItem = "file".equals(video.getScheme())
                ? TaskItem.newPathItem(video.getPath()) : TaskItem.newContentUriItem(video.toString());
        ConvertItem<TaskItem> item = new ConvertItem<>(taskItem);
        // Stored before the work is queued, so the check posted by onStartCommand sees it and a
        // cancel can reach it at once.
        tasks.put(taskItem.getTaskId(), item);
        AppExecutors.getInstance().localWorkIO().execute(() -> {
            new ToMp3Task(item, new ItemChangeNotifier(this)).executeConvert();
            tasks.remove(taskItem.getTaskId());
            stopIfIdle();
        });
    }

    private void stopIfIdle() {
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (tasks.isEmpty()) {
                stopSelf();
            }
        });
    }

    @Override
    public void onChanged(ChangeEvent<?> info) {
        // The event's data must be a ConvertItem, or the cast throws; statuses other than success
        // and failure are ignored.
        ConvertItem<?> item = (ConvertItem<?>) info.getData();
        if (item.getStatus() == ConvertItem.STATUS_SUCCESS) {
            if (AppLogger.enabled) {
                AppLogger.d(TAG, "converted " + item.getConvertedAudioPath() + ", size=" + item.getConvertedAudioSize());
            }
            AppExecutors.getInstance().mainThread().execute(GuideTaskNotifier::finishToMp3Task);
        } else if (item.getStatus() == ConvertItem.STATUS_FAILURE) {
            AppExecutors.getInstance().mainThread().execute(() ->
                    ToastUtil.show(this, item.getFailureReason().resId, Toast.LENGTH_SHORT));
        }
    }
}
