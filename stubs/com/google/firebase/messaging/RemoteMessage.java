// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (the support-library-era
// Firebase releases are not served): a data message, made by whoever delivers it.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    public Map<String, String> getData() {
        return mData;
    }
}
