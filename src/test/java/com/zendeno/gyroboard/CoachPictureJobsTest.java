/*
 * Covers the path of coach pictures from push to file. A pushed data message starts
 * PictureDownloadService, which saves the picture into the local coach record whose start time
 * equals the record id, or else into the GyroCoach folder with a notification. The two upload
 * services send a picture out, push its link and record it locally and remotely, and the coach
 * records screens list, open and delete local records. Messages are delivered by calling the
 * messaging service directly, and idleUntil runs the main looper while network replies arrive on
 * other threads. Native graphics mode makes bitmaps really encode and decode.
 */
package com.zendeno.gyroboard;

import static com.zendeno.gyroboard.AppTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendeno.gyroboard.coachrecords.CoachRecords2Activity;
import com.zendeno.gyroboard.coachrecords.CoachRecordsActivity;
import com.zendeno.gyroboard.coachrecords.ImageViewerActivity;
import com.zendeno.gyroboard.services.MyFirebaseMessagingService;
import com.zendeno.gyroboard.services.PictureDownloadService;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroCoachRecordData;
import com.zendeno.gyroboardlib.model.GyroCoachRecordDataDao;
import com.zendeno.imgurmodel.Upload;
import com.zendeno.messages.PicEvent;
import com.zendeno.services.UploadService;
import com.zendeno.services.UploadService2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushed pictures, the two upload services and the local coach records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachPictureJobsTest extends BackendTest {
    private Application app;
    private NotificationManager notifications;
    private GyroCoachRecordDataDao records;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The DAO from the app's greenDAO session, on the same database the services write to.
        records = AppController.getInstance().getDaoSession().getGyroCoachRecordDataDao();
    }

    @Test
    public void pushedPictureIsDownloadedAndRecordedOrNotified() throws Exception {
        String url = backend.url() + "/files/coach-001.png";
        GyroCoachRecordData local = new GyroCoachRecordData();
        // Matches the record id of the first push, so that download goes into this record rather
        // than to a file.
        local.setStartTime(1700000000001L);
        records.insert(local);
        PictureDownloadService service = runDownload(push(picEvent("recorded.png", url, "1700000000001")));
        // The service stops itself once the download is saved.
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // Clears the DAO's cached entities, so load reads the row the service wrote rather than
        // the object inserted above.
        records.detachAll();
        // The record keeps the downloaded bytes as Base64 text.
        assertArrayEquals(fetch(url), Base64.decode(records.load(local.getId()).getItem_data(), Base64.DEFAULT));

        // No record has this start time, so the picture goes to a file and a notification instead.
        runDownload(push(picEvent("12:30.png", url, "1700000000000")));
        idleUntil(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // There is still only one record with the earlier start time: the second picture added
        // none.
        assertEquals(1, records.queryBuilder().where(GyroCoachRecordDataDao.Properties.StartTime.eq(1700000000001L)).count());
        // The colon in "12:30.png" is dropped from the file name.
        File file = new File(folder(), "1230.png");
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(url));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's tap intent opens StartupActivity with the saved file's path.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), tap.getStringExtra("picPath"));
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();
        // StartupActivity hands that file on to a viewer through ACTION_VIEW.
        Intent view = AppTestSupport.nextStarted(startup);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
    }

    @Test
    public void uploadToImageHostRecordsThePictureAndPushesItsLink() throws Exception {
        Upload upload = upload("coach-up.png", 1700000000000L);
        new UploadService(app).Execute(upload);
        // Waits until the backend has recorded a push request.
        idleUntil(() -> backend.pushes().size() > 0);

        // The push is addressed to the account's tag and carries the picture event as a JSON
        // string in msg.
        JsonObject push = backend.pushes().get(0);
        assertEquals("0912345678", push.get("tag").getAsString());
        JsonObject msg = new JsonParser().parse(push.get("msg").getAsString()).getAsJsonObject();
        assertEquals("gyrocoach_pic", msg.get("event").getAsString());
        assertEquals("coach-up.png", msg.get("pic_name").getAsString());
        // The record id is the upload's start time as decimal text, the same value the download
        // test matches against a record's start time.
        assertEquals("1700000000000", msg.get("record_id").getAsString());
        // The link in the push serves exactly the bytes of the uploaded file.
        assertArrayEquals(Files.readAllBytes(upload.image.toPath()), fetch(msg.get("url").getAsString()));

        // unique() expects at most one record with this start time.
        GyroCoachRecordData local = records.queryBuilder().where(GyroCoachRecordDataDao.Properties.StartTime.eq(1700000000000L)).unique();
        assertEquals("0912345678", local.getAccount());
        // The remote copy sits under the account and then the start time.
        Object remote = FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/0912345678/1700000000000").getValue();
        assertEquals(1700000000000L, ((GyroCoachRecordData) remote).getStartTime());
    }

    @Test
    public void uploadToTheBackendReachesMainActivityAndTheCoachRecordsList() throws Exception {
        // Logged in and stored, so MainActivity and the records list have an account to work with.
        Account account = AppTestSupport.logInSeededAccount(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Upload upload = upload("coach-share.png", System.currentTimeMillis());
        // Ties the upload to the logged-in account's unique id.
        upload.user_unique_id = account.uniqueID();
        new UploadService2(main).Execute(upload);
        // The subscriber downloads the event's picture; this event names none.
        idleUntil(() -> ShadowLog.getLogsForTag("Utility").stream().anyMatch(l -> l.msg.endsWith("folder: null")));

        // Opens the list through MainActivity, so the list receives the intent that MainActivity
        // builds.
        main.openCoachRecords();
        Intent intent = AppTestSupport.nextStarted(main);
        CoachRecords2Activity list = Robolectric.buildActivity(CoachRecords2Activity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.activity_googlecards_listview);
        // Three rows in all, the new upload among them.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        GyroCoachRecordData newest = (GyroCoachRecordData) rows.getAdapter().getItem(0);
        // Newest first: row 0 carries the upload's start time as date-and-time text in the default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(upload.startTime)), newest.getItem_update_datetime());
        // The preview arrives after the row itself, so it is waited for separately.
        idleUntil(() -> newest.getItem_preview_data() != null);
        assertNotNull(Utility.decryptImageString(newest.getItem_preview_data()));

        // a picture event for a record this phone does not hold is only notified
        PicEvent event = new PicEvent(1);
        event.setName("unrecorded.png");
        event.setUrl(backend.url() + "/files/coach-001.png");
        // No local record has start time 42.
        event.setRecordId(42L);
        EventBus.getDefault().post(event);
        idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // The picture is only notified: no record with that start time appears.
        assertEquals(0, records.queryBuilder().where(GyroCoachRecordDataDao.Properties.StartTime.eq(42L)).count());
    }

    @Test
    public void localCoachRecordsShowNewestFirstOpenThePictureAndDelete() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        // Writes three records, at 1000, 2000 and 3000; only the oldest has a unique id.
        for (long startTime = 1000; startTime <= 3000; startTime += 1000) {
            GyroCoachRecordData record = new GyroCoachRecordData();
            record.setAccount("0912345678");
            record.setStartTime(startTime);
            record.setUnique_id(startTime == 1000 ? "F001" : null);
            Utility.writePicturePost(record);
        }
        CoachRecordsActivity screen = Robolectric.buildActivity(CoachRecordsActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.activity_googlecards_listview);
        // Lets the list load before its rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Newest first: 3000 on top and 1000 at the bottom.
        assertEquals(3000, ((GyroCoachRecordData) rows.getAdapter().getItem(0)).getStartTime());
        assertEquals(1000, ((GyroCoachRecordData) rows.getAdapter().getItem(2)).getStartTime());

        // Tapping the bottom row, the record with a unique id, opens the image viewer.
        rows.getChildAt(2).findViewById(R.id.lnlRecord).performClick();
        Intent intent = AppTestSupport.nextStarted(screen);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.imvImage);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The first click enters edit mode, the item clicks mark the 3000 and 1000 rows, and the
        // second click deletes them.
        screen.findViewById(R.id.txvEdit).performClick();
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(2);
        screen.findViewById(R.id.txvEdit).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        // Only the 2000 record is left, both locally and in the remote copy below.
        assertEquals(2000, records.loadAll().get(0).getStartTime());
        assertEquals(1, records.count());
        Map<?, ?> remote = (Map<?, ?>) FirebaseDatabase.getInstance().getReference().child("gyrocoach_record/0912345678").getValue();
        assertTrue(remote.containsKey("2000"));
        assertFalse(remote.containsKey("1000") || remote.containsKey("3000"));
    }

    @Test
    public void pushWithoutAPictureEventOrWithAFieldMissingStartsNothing() {
        List<Map<String, String>> messages = new ArrayList<>();
        // Builds three messages, each missing one of the three fields.
        for (String field : new String[] {"pic_name", "url", "record_id"}) {
            Map<String, String> message = picEvent("a.png", backend.url() + "/files/coach-001.png", "1");
            JsonObject data = new JsonParser().parse(message.get("data")).getAsJsonObject();
            data.remove(field);
            message.put("data", data.toString());
            messages.add(message);
        }
        Map<String, String> otherEvent = picEvent("a.png", "u", "1");
        // The same fields under a different event name.
        otherEvent.put("data", otherEvent.get("data").replace("gyrocoach_pic", "gyrocoach_video"));
        messages.add(otherEvent);
        // Data without an event, then a message without any data.
        messages.add(Map.of("data", "{\"pic_name\":\"a.png\"}"));
        messages.add(Map.of("title", "Hello"));
        for (Map<String, String> message : messages) {
            // push returns null when no service was started.
            assertNull(message.toString(), push(message));
        }
    }

    @Test
    public void picturesOutsideTheGyroCoachFolderAreRefused() throws Exception {
        // A picture name that climbs out of the GyroCoach folder.
        Intent intent = push(picEvent("../outside.png", backend.url() + "/files/coach-001.png", "1"));
        runDownload(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Nothing is written outside the folder and no notification is posted.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "outside.png").exists());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        File outside = new File(Environment.getExternalStorageDirectory(), "other.png");
        Files.write(outside.toPath(), fetch(backend.url() + "/files/coach-002.png"));
        // A tap intent whose path lies outside the GyroCoach folder.
        Intent tap = new Intent(app, StartupActivity.class).putExtra("picPath", outside.getAbsolutePath());
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();
        idleUntil(startup::isFinishing);
        // StartupActivity finishes without opening a viewer.
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    @Test
    public void offlineUploadsSendNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network, so neither service should send anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            new UploadService(app).Execute(upload("offline.png", 1700000000002L));
            new UploadService2(app).Execute(upload("offline2.png", 1700000000003L));
            // There is no condition to wait for when nothing is expected to happen, so the looper
            // is run for a fixed second instead.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(backend.pushes().isEmpty());
        assertEquals(0, records.count());
        // No PicEvent was posted either.
        assertTrue(events.received.isEmpty());
    }

    /** Collects the PicEvents posted while registered. */
    public static class Events {
        /**
         * EventBus fills this list through onPicEvent.
         */
        final List<PicEvent> received = new ArrayList<>();

        @Subscribe
        public void onPicEvent(PicEvent event) {
            received.add(event);
        }
    }

    // ------------------------------------------------------------------ helpers

    private Upload upload(String name, long startTime) throws Exception {
        // A small solid-colour PNG in the cache directory, so each upload has a real file to send.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 131, 143));
        Upload upload = new Upload();
        upload.image = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(upload.image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload.title = "Coach";
        upload.description = "Coached play";
        upload.albumId = "0912345678";
        // The album id and the token both carry the seeded phone number.
        upload.token = "0912345678";
        upload.startTime = startTime;
        return upload;
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "GyroCoach");
    }

    /**
     * Shapes a data message as the push host sends it: one "data" entry holding the event as a
     * JSON string.
     */
    private static Map<String, String> picEvent(String name, String url, String recordId) {
        JsonObject data = new JsonObject();
        data.addProperty("event", "gyrocoach_pic");
        data.addProperty("pic_name", name);
        data.addProperty("url", url);
        data.addProperty("record_id", recordId);
        Map<String, String> message = new HashMap<>();
        message.put("data", data.toString());
        return message;
    }

    /** Delivers a data message as the host does; the service the app started, or null. */
    private Intent push(Map<String, String> data) {
        // Calls onMessageReceived directly on a created service, then asks Robolectric which
        // service, if any, the app started.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf(app).getNextStartedService();
    }

    private static PictureDownloadService runDownload(Intent intent) {
        assertEquals(PictureDownloadService.class.getName(), intent.getComponent().getClassName());
        // Runs onStartCommand once, with no flags and start id 1.
        return Robolectric.buildService(PictureDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Reads the whole body at a URL, for comparison with saved or uploaded bytes.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
