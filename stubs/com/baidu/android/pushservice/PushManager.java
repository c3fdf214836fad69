// Stand-in for Baidu Cloud Push's com.baidu.android.pushservice.PushManager (the Baidu push SDK is
// not served): a plain push service that keeps the api key, tags and notification builders it is given.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static String sApiKey;
    private static final Set<String> sTags = new LinkedHashSet<String>();
    private static final SparseArray<CustomPushNotificationBuilder> sBuilders =
            new SparseArray<CustomPushNotificationBuilder>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
    }

    public static synchronized void setTags(Context context, List<String> tags) {
        sTags.addAll(tags);
    }

    public static synchronized void setNotificationBuilder(Context context, int notificationBuilderId,
            CustomPushNotificationBuilder notificationBuilder) {
        sBuilders.put(notificationBuilderId, notificationBuilder);
    }

    /** The api key given to startWork, or null before it. */
    public static synchronized String getApiKey() {
        return sApiKey;
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(sTags));
    }

    public static synchronized CustomPushNotificationBuilder getNotificationBuilder(int notificationBuilderId) {
        return sBuilders.get(notificationBuilderId);
    }
}
