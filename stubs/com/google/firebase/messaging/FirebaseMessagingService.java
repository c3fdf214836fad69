// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (the
// support-library-era Firebase releases are not served): a Service whose onMessageReceived the
// app overrides; whoever delivers a data message calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
