/*
 * Follows the two start paths from the launcher screen onward. With an empty database, startup
 * leads to MainActivity, which starts the login screen and finishes itself. With an account stored
 * directly in the database, MainActivity stays and shows its nickname. Native graphics mode makes
 * the views render for the screen images each test saves.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start job, also the README's start command: launcher -> MainActivity -> login or main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends BackendTest {
    @Test
    public void withoutAccountTheLoginScreenShows() throws Exception {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Started activities are only recorded, so each step is built from the intent the previous
        // screen started.
        Intent main = AppTestSupport.nextStarted(startup);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent login = AppTestSupport.nextStarted(mainActivity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // MainActivity finishes after starting the login screen, so going back does not return to
        // it.
        assertTrue(mainActivity.isFinishing());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AppTestSupport.saveScreen(loginActivity, "start-login");
    }

    @Test
    public void storedAccountWithNicknameReachesTheMainScreen() throws Exception {
        Account stored = new Account(RuntimeEnvironment.getApplication(), null);
        stored.setAccount("0912345678");
        stored.setNickName("Avery");
        // The account is stored before MainActivity is built, so the activity finds it when it is
        // created.
        DatabaseManager.getDBMANAGER(RuntimeEnvironment.getApplication()).createDatabaseAccessor().insertAccount(stored);

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView userName = mainActivity.findViewById(R.id.txvUserName);
        // The nickname, not the account number, is what the header shows.
        assertEquals("Avery", userName.getText().toString());
        AppTestSupport.saveScreen(mainActivity, "start-main");
    }
}
