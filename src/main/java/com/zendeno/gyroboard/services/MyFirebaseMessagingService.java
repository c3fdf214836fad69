package com.zendeno.gyroboard.services;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.messages.PicEvent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Receives FCM pushes. Only a "data" field holding a JSON object with a picture event starts
 * PictureDownloadService; other messages are ignored.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("Gyro", "onMessageReceived Kao");

            String dataJson = remoteMessage.getData().get("data");
            if (!TextUtils.isEmpty(dataJson)) {
                // The cast only holds when "data" is a JSON object; any other JSON value makes it
                // throw.
                JsonObject jsonObject = (JsonObject)new JsonParser().parse(dataJson);
                if (jsonObject.get(GyroResponse.PUSH_EVENT) != null) {
                    String strEvent = jsonObject.get(GyroResponse.PUSH_EVENT).getAsString();
                    // Other event values are only logged.
                    // The payload must carry the picture name, url and record id; a payload
                    // missing one of them is only logged too.
                    if (strEvent.equals(GyroResponse.PUSH_EVENT_GYROCOACH_PIC) && jsonObject.has(GyroResponse.PUSH_FIELD_PIC_NAME)
                            && jsonObject.has(GyroResponse.PUSH_FIELD_URL) && jsonObject.has(GyroResponse.PUSH_FIELD_RECORD_ID)) {
                        // We have pic event :)
                        String strPicName = jsonObject.get(GyroResponse.PUSH_FIELD_PIC_NAME).getAsString();
                        String strURL = jsonObject.get(GyroResponse.PUSH_FIELD_URL).getAsString();
                        String strRecordId = jsonObject.get(GyroResponse.PUSH_FIELD_RECORD_ID).getAsString();
                        // The record id arrives as a decimal string and must fit in a long.
                        long recordId = Long.parseLong(strRecordId);

                        final PicEvent event = new PicEvent(1);
                        event.setName(strPicName);
                        event.setUrl(strURL);
                        event.setRecordId(recordId);

                        // These extra keys must match the ones PictureDownloadService reads.
                        Intent svcIntent = new Intent(this, PictureDownloadService.class);
                        svcIntent.putExtra("name", strPicName);
                        svcIntent.putExtra("url", strURL);
                        svcIntent.putExtra("recordId", recordId);
                        startService(svcIntent);

                    }

                    Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                }
            }

        }
    }
}
