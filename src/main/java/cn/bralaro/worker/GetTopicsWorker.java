/*
 * Runs as a WorkManager job that syncs the device's push-message topic subscriptions with a list
 * from the server. It reads a success stamp from AdConfig. When the stamp is old enough, it sends
 * the locally subscribed topics and the OS SDK level. It then applies the server's unsubscribe and
 * subscribe lists through FcmTopicUtil and stores each applied list in AdConfig. Each return
 * reports success, so WorkManager never retries on its own; only the stored stamp limits how often
 * the request goes out.
 */
package cn.bralaro.worker;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import config.AdConfig;

import cn.bralaro.firebase.TopicMessage;
import cn.bralaro.model.ParamsObj;

import app.http.ApiResponse;

import app.api.ApiClient;

import java.util.HashSet;
import java.util.List;

import app.request.RequestBodyFactory;

import k7.ApiResponses;

import logging.AppLogger;

import app.net.RequestInterceptor;

import w0.FcmTopicUtil;

public class GetTopicsWorker extends Worker {
    /**
     * Kept from the constructor so doWork can pass it to FcmTopicUtil.getTopics.
     */
    public Context context;

    public GetTopicsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;

    }

    @NonNull
    @Override
    public Result doWork() {
        // Declared outside the try so the finally block can reach it; it stays null when the
        // six-hour check skips the request.
        ApiResponse<TopicMessage> response = null;


        try {

            if (AppLogger.enabled) AppLogger.d("topic", "get topic:");

            // The stamp is written only after a reply with status code 0 has been handled. A failed
            // request, a rejected reply or one that can't be handled lets the next run try again at once.
            long lastSuccessTime = AdConfig.getLong("get_fcm_topics_success", 0);
            // topics are fetched at most once every 6 hours
            if (System.currentTimeMillis() - lastSuccessTime >= 21600000L) {
                // 21600000 ms is 6 × 60 × 60 × 1000. With the default stamp of 0 the difference
                // equals the whole current epoch time, so a device with no stored stamp sends the
                // request on its first run.
                ParamsObj paramsObj = new ParamsObj();
                paramsObj.setLocaltopics(FcmTopicUtil.getTopics(context));//现有的话题
                paramsObj.setP_oscode(Build.VERSION.SDK_INT);
                // Runs the request synchronously on the worker's background thread; if it throws,
                // the catch logs the error and no stamp is written.
                response = ApiClient.iTopicsService(new RequestInterceptor[0]).updateTopic(RequestBodyFactory.createCommonRequestBody(paramsObj)).execute();
                TopicMessage topicMessage = response.body();

                if (topicMessage != null && topicMessage.getResult() != null && topicMessage.getStatus() != null) {
                    if (topicMessage.getStatus().getCode() == 0) {//success
                        // If getTopics() or either list is null, the NullPointerException lands in
                        // the catch, is logged, and the stamp stays unwritten.
                        List<String> unsub = topicMessage.getResult().getTopics().getUnsubscribe();
                        if (!unsub.isEmpty()) {
                            // The list is saved as a HashSet copy after unsubscribing, so
                            // duplicate names collapse in the stored set.
                            FcmTopicUtil.unsubscribeTopics(unsub);
                            AdConfig.putStringSet("server_topics_unsubscribe", new HashSet<>(unsub));
                        }
                        List<String> toSub = topicMessage.getResult().getTopics().getSubscribe();
                        if (AppLogger.enabled)
                            AppLogger.d("topic", "topic list:" + toSub);
                        if (!toSub.isEmpty()) {
                            // unsubscribeAllTopics runs before subscribing to the server list; an
                            // empty subscribe list skips both calls and leaves current
                            // subscriptions as they were.
                            FcmTopicUtil.unsubscribeAllTopics();
                            FcmTopicUtil.subscribeTopics(toSub);
                            AdConfig.putStringSet("server_topics_subscribe", new HashSet<>(toSub));
                        }
                        // Reached only after both lists were handled without an exception, so a
                        // failure in either one lets the next run try again.
                        AdConfig.putLong("get_fcm_topics_success", System.currentTimeMillis());

                    }
                }
            } else {//当前还没到6小时可以获取，不用管。
                return Result.success();
            }

        } catch (Exception e) {
            if (AppLogger.enabled)
                AppLogger.e("topic", "get topics e:", e);
        } finally {
            // Runs on every path, including the early success return and the exception path, and
            // hands the response to closeRetrofitResponse even when it is still null.
            ApiResponses.closeRetrofitResponse(response);
        }
        return Result.success();
    }
}
