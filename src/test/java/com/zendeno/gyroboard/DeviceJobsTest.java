/*
 * Tests pairing a box by QR code, the box info and player screens, unpairing, and the drawer
 * header's box state, all against the test backend. showCamera renders a QR code to a PNG and puts
 * its path in a system property, which tearDown clears. The scanner is then run as a real
 * activity, and its result is handed back to MainActivity. ask() calls the backend directly, so
 * the backend's own view of the pairing can be checked apart from the UI. downloadResult gives 301
 * while the box is unpaired and 0 once it is paired.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendeno.gyroboard.devices.ChoosePlayerActivity;
import com.zendeno.gyroboard.devices.DeviceInfoActivity;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboard.util.QRCodeScannerActivity;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Box pairing by QR code, box info, choose player, unpairing, and the drawer's box states. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends BackendTest {
    /**
     * The box code every test pairs unless it points the camera at another code first.
     */
    static final String BOX = "GB-0001-7F3A";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts with BOX's code in front of the camera; boxTheBackendRefusesIsNotPaired
        // replaces it with a code the backend does not know.
        showCamera(BOX);
    }

    /** Puts a QR code of the text before the camera stand-in. */
    private static void showCamera(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR bit matrix, which is then copied pixel by pixel into
        // an RGB image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become black pixels and clear ones white, giving a plain two-colour
                // code.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The file is named after the text under target/, so different codes never overwrite each
        // other's image.
        File file = new File("target/" + text + "-qr.png");
        ImageIO.write(image, "png", file);
        // Only the property points at the image; tearDown clears it so a later test does not
        // inherit this code.
        System.setProperty("zbar.camera.image", file.getPath());
    }

    @After
    public void tearDown() {
        // Removes the image path set by showCamera so it cannot leak into the next test.
        System.clearProperty("zbar.camera.image");
    }

    /** A v2 action sent straight to the backend with the stored session; the backend's answer. */
    static JsonObject ask(String action, JsonObject parameters) throws Exception {
        // Reads the stored account to reuse its session id and token as the login block of the
        // request.
        Account account = Account.getAccount(null);
        JsonObject login = new JsonObject();
        login.addProperty("session_id", account.serviceSSOId());
        login.addProperty("session_token", account.serviceSSOToken());
        JsonObject content = new JsonObject();
        content.add("login", login);
        content.add("parameters", parameters);
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        // The response body is turned into a JSON tree with Gson, so callers can read fields such
        // as result whatever type the API declares for the body.
        return new com.google.gson.Gson().toJsonTree(api.identityApi2(action, content).execute().body()).getAsJsonObject();
    }

    private static int downloadResult() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("device_unique_id", BOX);
        p.addProperty("bundle_id", "com.example.board.snowslope");
        // Asks the backend to send the snowslope bundle to BOX and returns only the result code;
        // the tests expect 301 before pairing and after unpairing, and 0 while paired.
        return ask("requestDownloadToDevice", p).get("result").getAsInt();
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    private static String deviceState(MainActivity main) {
        return ((TextView) drawer(main).getHeaderView(0).findViewById(R.id.txvDeviceName)).getText().toString();
    }

    /**
     * Runs the drawer item and returns the intent it started; for nav_device that is the scanner
     * while unpaired and DeviceInfoActivity once paired.
     */
    private static Intent select(MainActivity main, int id) throws Exception {
        drawer(main).getMenu().performIdentifierAction(id, 0);
        return AppTestSupport.nextStarted(main);
    }

    /** Runs the scanner started by the given intent with the camera granted; hands its result back. */
    private void scan(MainActivity main, Intent scanner) throws Exception {
        // Camera permission is granted before the scanner is built, so it goes straight to
        // scanning the image.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scan = Robolectric.buildActivity(QRCodeScannerActivity.class, scanner).setup().get();
        // Idles the main looper until the scanner finishes, then requires RESULT_OK from it.
        AppTestSupport.idleUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Delivers RESULT_OK with no data to MainActivity, just as if the scanner had returned to
        // it, so the main screen refreshes its box state.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, null);
    }

    private MainActivity pairedMain() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        MainActivity main = startMain();
        // Logs in, opens the main screen and pairs BOX through the drawer's nav_device item,
        // leaving the main screen ready for a paired test.
        scan(main, select(main, R.id.nav_device));
        return main;
    }

    @Test
    public void scanningTheBoxQrCodePairsIt() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        MainActivity main = startMain();
        // Runs pending main-looper work before the toolbar's menu item is reached.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_scanner).getActionView().performClick();
        // The toolbar scanner button starts the same QRCodeScannerActivity as the drawer; its
        // intent is only checked, not run.
        assertEquals(QRCodeScannerActivity.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        // Before any scan the backend refuses a download to BOX with 301.
        assertEquals(301, downloadResult());

        Intent scanner = select(main, R.id.nav_device);
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        scan(main, scanner);
        assertEquals(app.getString(R.string.action_loginsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(BOX, Prefs.getPreference(app, Prefs.KEY_DEVICE_TOKEN));
        // Pairing is confirmed on three sides: the stored token equals BOX, the backend now
        // accepts a download with 0, and the drawer shows connected with its first item visible.
        assertEquals(0, downloadResult());
        assertEquals(app.getString(R.string.connected), deviceState(main));
        assertTrue(drawer(main).getMenu().getItem(0).isVisible());
    }

    @Test
    public void deniedCameraClosesTheScanner() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scan = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // Answers the permission request directly with a denial, as the system would after the
        // user refuses.
        scan.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
        assertEquals("請先允許使用相機拍照", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        // The token stays an empty string, so nothing is paired.
        assertEquals("", Prefs.getPreference(app, Prefs.KEY_DEVICE_TOKEN));
    }

    @Test
    public void boxTheBackendRefusesIsNotPaired() throws Exception {
        // The backend does not know this code, so the scanner reports err_data_not_existed and
        // ends with RESULT_CANCELED.
        showCamera("GB-9999-0000");
        AppTestSupport.logInSeededAccount(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scan = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        AppTestSupport.idleUntil(scan::isFinishing);
        assertEquals(app.getString(R.string.err_data_not_existed), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("", Prefs.getPreference(app, Prefs.KEY_DEVICE_TOKEN));
    }

    @Test
    public void boxInfoShowsThePairedBox() throws Exception {
        MainActivity main = pairedMain();
        // With BOX paired, the same nav_device item now opens DeviceInfoActivity instead of the
        // scanner.
        Intent info = select(main, R.id.nav_device);
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class, info).setup().get();
        TextView token = screen.findViewById(R.id.txvDeviceInfoToken);
        assertTrue(token.getText().toString().contains(BOX));
    }

    @Test
    public void choosingAPlayerStoresIt() throws Exception {
        MainActivity main = pairedMain();
        Intent choose = select(main, R.id.nav_player);
        ChoosePlayerActivity screen = Robolectric.buildActivity(ChoosePlayerActivity.class, choose).setup().get();
        ListView list = screen.findViewById(R.id.lsvPlayer);
        // The player list has six entries, and position 2 is Casey.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Casey", list.getAdapter().getItem(2));
        // A null view is enough here because the click is dispatched by position.
        list.performItemClick(null, 2, 2);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Choosing position 2 finishes the screen with RESULT_OK and leaves player id 2 on the
        // main screen's account.
        assertEquals(2, main.mAccount.getPlayerID());
    }

    @Test
    public void unpairingClearsTheBox() throws Exception {
        MainActivity main = pairedMain();
        // The drawer item id is used as it stands; it unpairs the box through the backend.
        drawer(main).getMenu().performIdentifierAction(R.id.nav_logoutdeivce, 0);
        // Waits for the account's device id to drop to -1, which marks the unpair as done.
        AppTestSupport.idleUntil(() -> main.mAccount.getLoginDeviceID() == -1);
        assertEquals(app.getString(R.string.action_logoutdevice), ShadowToast.getTextOfLatestToast());
        assertEquals("", Prefs.getPreference(app, Prefs.KEY_DEVICE_TOKEN));
        assertEquals(app.getString(R.string.disconnect), deviceState(main));
        assertFalse(drawer(main).getMenu().getItem(0).isVisible());
        // The backend once more refuses a download with 301, so the unpair reached it, not just
        // local state.
        assertEquals(301, downloadResult());
    }

    @Test
    public void drawerShowsTheBoxStateForEachDeviceId() throws Exception {
        AppTestSupport.logInSeededAccount(app);
        // Tries device ids -1 through 2, with a new main screen each time reading the stored id.
        // For -1 the header shows disconnect and item 0 is hidden; for 0, 1 and 2 it shows
        // connected and item 0 is visible.
        for (long id = -1; id <= 2; id++) {
            Prefs.savePreference(app, Prefs.KEY_LOGIN_DEVICE_ID, id);
            MainActivity main = startMain();
            assertEquals("id " + id, app.getString(id == -1 ? R.string.disconnect : R.string.connected), deviceState(main));
            assertEquals("id " + id, id != -1, drawer(main).getMenu().getItem(0).isVisible());
        }
    }
}
