// Stand-in for the Umeng analytics SDK: keeps the events that the app reports, in memory and in the log; sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Each reported event: its id, then its attributes. */
    public static final List<Map.Entry<String, Map<String, String>>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, new HashMap<>());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new java.util.AbstractMap.SimpleEntry<>(eventId, attributes));
        Log.d("MobclickAgent", eventId + " " + attributes);
    }
}
