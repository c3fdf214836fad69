/*
 * Runs the account flows end to end through the app's activities under Robolectric: phone login,
 * registration from the login link, the first profile, forgotten password, Facebook login and
 * logout from the drawer. Each test fills fields and clicks the way a user would, follows the next
 * started intent into the next activity, and then checks the account read back through
 * DatabaseManager. Some tests also check the profile fetched through GyroApi, the database tables
 * or the Facebook token. Small static helpers type text, send a touch release, read the newest
 * dialog message, read the stored account and run the login screen.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.facebook.FacebookActivity;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The account jobs, each driven from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTest {
    /**
     * Sets the text directly on the EditText, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the newest dialog once it is no longer a progress dialog. */
    static String dialogMessage() throws InterruptedException {
        // The condition waits past a ProgressDialog to the next real alert, because a progress
        // dialog may be the latest one shown while a request runs.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    static void release(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        // Sends only an ACTION_UP event at (1,1), with the same down and event time, instead of a
        // click; the two link tests use this for their login-screen links.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static Account stored() {
        // Reads the account through the app's own database accessor; the logout test expects null
        // once the store has been emptied.
        return DatabaseManager.getDBMANAGER(RuntimeEnvironment.getApplication()).createDatabaseAccessor().getAccount();
    }

    static LoginActivity loginAs(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginactivity_content_username_edittext, phone);
        type(login, R.id.loginactivity_content_userpassword_edittext, password);
        // Only starts the login; callers read the started intent to see where it led.
        login.findViewById(R.id.loginactivity_content_login_textview).performClick();
        return login;
    }

    @Test
    public void phoneLoginStoresTheSessionAndShowsTheNicknameInTheDrawer() throws Exception {
        LoginActivity login = loginAs("0912345678", "gyro1234");
        // The intent the login started, which decides whether the main or the profile screen
        // opens.
        Intent main = AppTestSupport.nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Account account = stored();
        assertEquals("0912345678", account.account());
        assertEquals("U1001", account.uniqueID());
        // A non-empty token shows the session from the login response was saved.
        assertFalse(account.serviceSSOToken().isEmpty());

        // Built from the started intent so MainActivity sees the same extras a real launch would.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Avery", ((TextView) mainActivity.findViewById(R.id.txvUserName)).getText().toString());
    }

    @Test
    public void registerFromTheLoginLinkVerifiesBySmsAndOpensTheProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginactivity_content_username_edittext, "0911222333");
        release(login, R.id.loginactivity_action_applyforanaccount_textview);
        // The phone typed on the login screen has to carry over into the register screen's
        // username field, as the next assertion checks.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, AppTestSupport.nextStarted(login)).setup().get();
        assertEquals("0911222333", ((EditText) register.findViewById(R.id.loginactivity_content_username_edittext)).getText().toString());
        type(register, R.id.loginactivity_content_region_edittext, "886");
        type(register, R.id.loginactivity_content_userpassword_edittext, "new-pass1");
        type(register, R.id.loginactivity_content_userpassword_again_edittext, "new-pass1");
        // Region, password and the repeated password must all be filled before the register click.
        register.findViewById(R.id.txvRegister).performClick();

        assertEquals(ProfileActivity.class.getName(), AppTestSupport.nextStarted(register).getComponent().getClassName());
        Account account = stored();
        assertEquals("0911222333", account.account());
        // Only the prefix is checked, since the new id is assigned at registration time.
        assertTrue(account.uniqueID().startsWith("U"));
        assertFalse(account.serviceSSOId().isEmpty());
    }

    @Test
    public void firstProfileIsKeptByTheBackendAndStoredThenMainOpens() throws Exception {
        // This account's login leads to ProfileActivity instead of MainActivity, which the next
        // line asserts.
        Intent profileIntent = AppTestSupport.nextStarted(loginAs("0987654321", "board5678"));
        assertEquals(ProfileActivity.class.getName(), profileIntent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        type(profile, R.id.edtNickName, "Blake");
        type(profile, R.id.edtEmail, "blake@example.com");
        profile.findViewById(R.id.txvFinish).performClick();
        Intent main = AppTestSupport.nextStarted(profile);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Blake", stored().nickName());
        assertEquals("blake@example.com", stored().email());

        // The backend kept both.
        JsonObject login = new JsonObject();
        // The session id and token saved after login are sent back so the profile is read as the
        // server stores it, not from the local store.
        login.addProperty("session_id", stored().serviceSSOId());
        login.addProperty("session_token", stored().serviceSSOToken());
        JsonObject content = new JsonObject();
        content.add("login", login);
        // Calls GyroApi synchronously with execute(); getData_content holds the profile as a JSON
        // object.
        JsonObject kept = AppController.getInstance().getRetrofit().create(GyroApi.class)
                .identityApi2("requestGetProfile", content).execute().body().getData_content().getAsJsonObject();
        assertEquals("Blake", kept.get("nickname").getAsString());
        assertEquals("blake@example.com", kept.get("email").getAsString());
    }

    @Test
    public void forgotPasswordFromTheLoginLinkShowsTheBackendsAnswer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link also reacts to the touch release that release() sends.
        release(login, R.id.loginactivity_action_forgotpassword_textview);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, AppTestSupport.nextStarted(login)).setup().get();
        type(forget, R.id.forgetpassword_content_phone_edittext, "0912345678");
        forget.findViewById(R.id.forgetpassword_action_send_button).performClick();
        // The expected text comes from the string resource, so it stays right in any locale.
        assertEquals(forget.getString(R.string.forgetpassword_message_sent), dialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the result and
        // finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void facebookRowStartsTheSdkLoginAndTheBackendSessionRunsTheLoginChain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rllFacebook).performClick();
        // Reading the next started activity here uses up the SDK intent, so the nextStarted call
        // further down sees the intent started after the login chain.
        Intent sdkLogin = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), sdkLogin.getComponent().getClassName());

        // What the SDK's success and its profile request hand over; its own screen is not reachable.
        Field editing = LoginActivity.class.getDeclaredField("mEditingAccount");
        // The field is private, so reflection is needed; renaming it in LoginActivity breaks this
        // test at run time with NoSuchFieldException.
        editing.setAccessible(true);
        Account account = (Account) editing.get(login);
        account.setFbUserId("10200000000000001");
        account.setFbToken("fb-token-1");
        account.setFbEmail("robin@example.com");
        account.setAccount(account.fbEmail());
        // Looked up by name and parameter type, so a changed signature of onlineLogin also fails
        // only at run time.
        Method onlineLogin = LoginActivity.class.getDeclaredMethod("onlineLogin", int.class);
        onlineLogin.setAccessible(true);
        // Goes straight into the login chain with the Facebook values set above, as the SDK's
        // success and profile request would.
        onlineLogin.invoke(login, LoginActivity.TYPE_FACEBOOK);

        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
        assertEquals("Robin", stored().nickName());
        assertEquals("robin@example.com", stored().account());
        assertFalse(stored().serviceSSOToken().isEmpty());
    }

    @Test
    public void logoutFromTheDrawerEmptiesTheStoreAndShowsLogin() throws Exception {
        AppTestSupport.nextStarted(loginAs("0912345678", "gyro1234"));
        // Opens the app's database file directly so rows can be added and counted outside the
        // app's accessor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("zendeno_v1.sqlite").getPath(), null, 0);
        // A device row that logout is expected to delete, checked by the count below.
        db.execSQL("INSERT INTO table_device DEFAULT VALUES");
        // A current Facebook token that logout is expected to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "app", "user", null, null, null, null, null, null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Triggers the logout item as if it were picked from the drawer menu.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(main).getComponent().getClassName());
        assertNull(stored());
        // Both tables must be empty, which shows logout cleared the device table as well as the
        // account row.
        assertEquals(0, count(db, "table_account"));
        assertEquals(0, count(db, "table_device"));
        assertNull(AccessToken.getCurrentAccessToken());
        db.close();
    }

    static int count(SQLiteDatabase db, String table) {
        // The table name is joined into the SQL text, so it must be one of the fixed table names
        // used here; try-with-resources closes the cursor.
        try (android.database.Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always returns exactly one row, so moving to the first row always succeeds.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
