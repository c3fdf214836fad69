package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendeno.gyroboard.util.QRCodeScannerActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Shared steps of the content jobs' tests: U1001 logged in through the backend, screens opened as the app opens them. */
public abstract class ContentJobsBase extends BackendTest {
    protected Account account;

    @Before
    public void setUp() throws Exception {
        account = AppTestSupport.logInSeededAccount(RuntimeEnvironment.getApplication());
    }

    /** Pairs box GB-0001-7F3A: the scanner's stored token and its requestLoginToDevice call. */
    protected void pairBox() throws Exception {
        Prefs.savePreference(RuntimeEnvironment.getApplication(), "KEY_DEVICE_TOKEN", "GB-0001-7F3A");
        int[] rc = {Integer.MIN_VALUE};
        Robolectric.buildActivity(QRCodeScannerActivity.class).get()
                .loginDevice(account.serviceSSOId(), account.serviceSSOToken(), "", "GB-0001-7F3A", r -> rc[0] = r);
        waitFor(() -> rc[0] != Integer.MIN_VALUE);
        assertEquals(0, rc[0]);
    }

    /** With storage granted, so its permission request is not left among the started screens. */
    protected static MainActivity mainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view showing the text (the main screen's buttons have no id). */
    protected static void tapText(Activity activity, int textRes) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    protected static void tapDrawer(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** The screen the activity started next, created as the system would. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        Intent intent = AppTestSupport.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the filter menu (list listId) and taps the entry whose text view textId shows name. */
    protected static void chooseEntry(Activity activity, int listId, int textId, String name) {
        activity.findViewById(R.id.imvFilter).performClick();
        ListView menu = activity.findViewById(listId);
        int i = texts(menu, textId).indexOf(name);
        menu.performItemClick(row(menu, i), i, i);
    }

    /** The text of view textId in each row of the list. */
    protected static ArrayList<String> texts(ListView list, int textId) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The names shown in the list's rows, two slots a row (an empty second slot left out). */
    protected static ArrayList<String> shown(ListView list, int name1, int name2) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.add(((TextView) row.findViewById(name1)).getText().toString());
            CharSequence second = ((TextView) row.findViewById(name2)).getText();
            if (second.length() > 0) {
                out.add(second.toString());
            }
        }
        return out;
    }

    /**
     * Like AppTestSupport.idleUntil, but the clock moves on too, so delayed messages of background
     * loopers (Picasso batches its deliveries by 200 ms) come due.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** No call of the app's HTTP client is queued or running. */
    protected static boolean networkIdle() {
        Dispatcher d = ((OkHttpClient) AppController.getInstance().getRetrofit().callFactory()).dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }
}
