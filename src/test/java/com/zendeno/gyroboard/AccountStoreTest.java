/*
 * Exercises the account table of the database file bundled with the app. One test writes a full
 * account through a DatabaseAccessor, reads it back through a second manager, then updates and
 * removes it. The other makes the copy of the bundled file fail, to show that both manager classes
 * throw and leave no file behind. setUp clears the process-wide manager and current user first,
 * because Robolectric keeps static fields between tests.
 */
package com.zendeno.gyroboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.SQLException;

import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.DatabaseManagerModified;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

/** The bundled database and the account store: insert, read back, update, remove. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppState();
    }

    @Test
    public void accountRoundTripsThroughTheBundledDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // getDBMANAGER returns the shared manager, which setUp has just cleared.
        DatabaseAccessor accessor = DatabaseManager.getDBMANAGER(context).createDatabaseAccessor();
        Account account = new Account(context, accessor);
        account.setAccount("0912345678");
        account.setPassword("secret");
        account.setNickName("Avery");
        account.setSex(1);
        account.setBirthday(new Date(631152000000L));
        account.setEmail("avery@example.com");
        account.setServiceSSOId("session-1");
        account.setServiceSSOToken("token-1");
        // insertAccount reports success as 0.
        assertEquals(0, accessor.insertAccount(account));

        // A second, separately built manager reads the row back, so the values must come from the
        // database file and not from the first accessor's objects.
        Account read = new DatabaseManager(context).createDatabaseAccessor().getAccount();
        assertEquals(account.ID(), read.ID());
        assertEquals("0912345678", read.account());
        assertEquals("Avery", read.nickName());
        assertEquals(1, read.sex());
        // The birthday keeps its exact millisecond value through the store.
        assertEquals(631152000000L, read.birthday().getTime());
        assertEquals("avery@example.com", read.email());
        assertEquals("session-1", read.serviceSSOId());
        assertEquals("token-1", read.serviceSSOToken());

        read.setNickName("Blake");
        assertEquals(0, accessor.updateAccount(read));
        assertEquals("Blake", accessor.getAccount().nickName());

        accessor.removeAccount(read);
        assertNull(accessor.getAccount());
    }

    /** A copy that fails (here: no bundled database to read) throws and leaves no file, so the next start copies again. */
    @Test
    public void failedCopyLeavesNoDatabaseBehind() {
        Context context = RuntimeEnvironment.getApplication();
        // Wrapping the application with the system's asset manager hides the app's bundled
        // database, so the copy has nothing to read.
        Context noAssets = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        File file = context.getDatabasePath("zendeno_v1.sqlite");
        // Deleted first, so each constructor must attempt the copy.
        file.delete();
        assertThrows(SQLException.class, () -> new DatabaseManager(noAssets));
        assertFalse(file.exists());
        assertThrows(SQLException.class, () -> new DatabaseManagerModified(noAssets));
        assertFalse(file.exists());
        // With the real context the copy succeeds again, and the freshly copied database holds no
        // account.
        assertNull(new DatabaseManagerModified(context).createDatabaseAccessor().getAccount());
    }
}
