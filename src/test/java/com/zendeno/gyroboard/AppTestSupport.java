package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Shared steps of the app's tests: fresh process-wide state, waiting on callbacks, screenshots. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Robolectric keeps static fields between tests; the app's singletons start empty each time. */
    public static void resetAppState() throws Exception {
        DatabaseManager.DBMANAGER = null;
        Field current = Account.class.getDeclaredField("CURRENT_USER");
        current.setAccessible(true);
        current.set(null, null);
    }

    /** Logs the seeded account 0912345678 in against the backend and stores it as LoginActivity does. */
    public static Account logInSeededAccount(android.content.Context app) throws Exception {
        Account account = new Account(app, DatabaseManager.getDBMANAGER(app).createDatabaseAccessor());
        account.setAccount("0912345678");
        int[] code = {1, 1};
        AppController c = AppController.getInstance();
        account.login(c.getBundleId(), c.getVersionName(), c.getVersionCode(), "0912345678", "gyro1234", r -> code[0] = r);
        idleUntil(() -> code[0] != 1);
        account.getAccountInformation(r -> code[1] = r);
        idleUntil(() -> code[1] != 1);
        assertEquals(0, code[0]);
        assertEquals(0, code[1]);
        account.insertAccount(account, null);
        return account;
    }

    /** Runs the main looper until the condition holds (network callbacks arrive from other threads). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** The next activity the given one started, waiting for it while the main looper runs. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Draws the activity's window into target/screens/NAME.png and prints the screen reached. */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " -> " + file.getPath());
        return file;
    }
}
