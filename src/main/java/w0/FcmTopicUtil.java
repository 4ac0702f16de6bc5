/*
 * Joins and leaves push topics through the messaging service and mirrors the joined names in a
 * string set kept in AdConfig. The join and leave methods each read the stored set, change a copy
 * topic by topic and write the whole set back once; both are synchronized on the class so two
 * calls can't overwrite each other's result. Leaving all topics reads the stored set and hands it
 * to the leave method.
 */
package w0;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.AdConfig;

/**
 * Joins and leaves push topics, and keeps the list of joined ones under "fcm_topics" (the push service can't tell it).
 */
public class FcmTopicUtil {

    private static final String KEY = "fcm_topics";

    public static List<String> getTopics(Context context) {
        return new ArrayList<>(AdConfig.getStringSet(KEY));
    }

    public static synchronized void subscribeTopics(List<String> topics) {
        Set<String> joined = new HashSet<>(AdConfig.getStringSet(KEY));
        for (String topic : topics) {
            // The returned task isn't awaited, so the name is stored even if the join later fails.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            joined.add(topic);
        }
        AdConfig.putStringSet(KEY, joined);
    }

    public static synchronized void unsubscribeTopics(List<String> topics) {
        Set<String> joined = new HashSet<>(AdConfig.getStringSet(KEY));
        for (String topic : topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            joined.remove(topic);
        }
        AdConfig.putStringSet(KEY, joined);
    }

    public static void unsubscribeAllTopics() {
        unsubscribeTopics(new ArrayList<>(AdConfig.getStringSet(KEY)));
    }
}
