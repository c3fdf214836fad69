/*
 * Checks the rules behind the account screens against a local backend that BackendTest starts
 * fresh for each test. It covers the round trip from numeric backend codes through Utility to
 * Results constants and message texts. It also covers the field checks of the login, register and
 * forgot-password screens, which run in order and stop at the first failure, and the profile
 * screen's nickname check and refused session. Each click helper types into the real EditTexts,
 * presses the real button and returns the text of the dialog that followed, so assertions compare
 * against string resources read through text.
 */
package com.zendeno.gyroboard;

import static com.zendeno.gyroboard.AccountJobsTest.dialogMessage;
import static com.zendeno.gyroboard.AccountJobsTest.loginAs;
import static com.zendeno.gyroboard.AccountJobsTest.stored;
import static com.zendeno.gyroboard.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the account jobs rest on: error-code mapping, each field check, the session check. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends BackendTest {
    /**
     * Resolves a string resource through the Robolectric application, so expected texts come from
     * the same resources and locale as the screens.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void backendCodesMapThroughUtilityToResultsAndTheirTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row holds the backend number, the expected Results constant and the expected
        // message resource; a null resource, as for 0, means only the mapping is checked.
        Object[][] rows = {
                {0, Results.OK, null},
                {101, Results.Error_InvalidParameterFormat, R.string.err_invalid_parameters},
                {111, Results.Error_NoActionInParameter, R.string.err_service_failed},
                {112, Results.Error_NoMatchedAction, R.string.err_service_failed},
                {113, Results.Error_MissingRequiredParameters, R.string.err_invalid_parameters},
                {201, Results.Error_UserNotExisted, R.string.err_user_not_existed},
                {202, Results.Error_UserIsExisted, R.string.err_user_is_existed},
                {203, Results.Error_UserNotLoggedIn, R.string.err_user_not_logged_in},
                {204, Results.Error_ErroAccountOrPassword, R.string.err_account_or_password},
                {301, Results.Error_DataNotExisted, R.string.err_data_not_existed},
                {303, Results.Error_ProfileNotExisted, R.string.err_profile_not_existed},
                {999, Results.Error_RemoteErrorWithMessage, R.string.err_remote_error},
        };
        for (Object[] row : rows) {
            // Turns the number into the backend's return-code string (7 becomes "RC007", as
            // checked below) and parses it back, so both directions are tested; the string also
            // serves as the failure message.
            String returnCode = Utility.getErrMessage((Integer) row[0], context);
            int result = Utility.resultCodeFromWebServiceReturnCode(returnCode);
            assertEquals(returnCode, row[1], result);
            if (row[2] != null) {
                assertEquals(returnCode, text((Integer) row[2]), Utility.stringFromErrorCode(context, result));
            }
        }
        assertEquals("RC007", Utility.getErrMessage(7, context));
        // A reply that is no return code at all, such as an HTML page, maps to
        // Error_UnableToAnalyzeData.
        assertEquals(Results.Error_UnableToAnalyzeData, Utility.resultCodeFromWebServiceReturnCode("<html>"));
        assertEquals(text(R.string.err_server_not_response), Utility.stringFromErrorCode(context, Results.Error_ServerNotResponse));
        // A result with no text of its own falls back to "Error <code>, " followed by the
        // unknown-message text.
        assertEquals("Error 7, " + text(R.string.dialog_message_unknown), Utility.stringFromErrorCode(context, 7));
    }

    /**
     * Called repeatedly on one activity; each call overwrites both fields, so values from an
     * earlier attempt never carry over.
     */
    private static String clickLogin(LoginActivity login, String phone, String password) throws InterruptedException {
        type(login, R.id.loginactivity_content_username_edittext, phone);
        type(login, R.id.loginactivity_content_userpassword_edittext, password);
        login.findViewById(R.id.loginactivity_content_login_textview).performClick();
        return dialogMessage();
    }

    @Test
    public void loginChecksEachFieldAndMapsAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The calls follow the order of the checks: blank phone first, then a phone that fails the
        // format check, then a blank password, and only then a request whose wrong password the
        // backend answers with the account-or-password error.
        assertEquals(text(R.string.dialog_message_usernamecannotbeblank), clickLogin(login, "", "gyro1234"));
        assertEquals(text(R.string.dialog_message_emailformaterror), clickLogin(login, "avery.home", "gyro1234"));
        assertEquals(text(R.string.dialog_message_passwordcannotbeblank), clickLogin(login, "0912345678", ""));
        assertEquals(text(R.string.err_account_or_password), clickLogin(login, "0912345678", "gyro12345"));
        // None of the refused attempts leaves an account in the store.
        assertNull(stored());
    }

    private static String clickRegister(Activity register, String phone, String password, String again) throws InterruptedException {
        type(register, R.id.loginactivity_content_username_edittext, phone);
        type(register, R.id.loginactivity_content_userpassword_edittext, password);
        type(register, R.id.loginactivity_content_userpassword_again_edittext, again);
        register.findViewById(R.id.txvRegister).performClick();
        return dialogMessage();
    }

    @Test
    public void registerChecksEachFieldTheMismatchAndADuplicatePhone() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(text(R.string.dialog_message_usernamecannotbeblank), clickRegister(register, "", "pw", "pw"));
        assertEquals(text(R.string.dialog_message_emailformaterror), clickRegister(register, "09-abc", "pw", "pw"));
        assertEquals(text(R.string.dialog_message_passwordcannotbeblank), clickRegister(register, "0911222333", "", "pw"));
        // A blank confirmation is reported as a blank password, not as a mismatch.
        assertEquals(text(R.string.dialog_message_passwordcannotbeblank), clickRegister(register, "0911222333", "pw", ""));
        // "pw" against "pw " is reported as different, so the comparison keeps trailing spaces.
        assertEquals(text(R.string.dialog_message_passworddifferent), clickRegister(register, "0911222333", "pw", "pw "));
        // Passes every check on the screen, so the text comes from the backend's answer for a
        // phone that is already registered.
        assertEquals(text(R.string.err_user_is_existed), clickRegister(register, "0912345678", "pw", "pw"));
        assertNull(stored());
    }

    private static String clickSend(Activity forget, String phone) throws InterruptedException {
        type(forget, R.id.forgetpassword_content_phone_edittext, phone);
        forget.findViewById(R.id.forgetpassword_action_send_button).performClick();
        return dialogMessage();
    }

    @Test
    public void forgotPasswordChecksThePhoneAndNamesAnUnknownOne() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        assertEquals(text(R.string.dialog_message_usernamecannotbeblank), clickSend(forget, ""));
        assertEquals(text(R.string.dialog_message_emailformaterror), clickSend(forget, "call me"));
        // A well-formed but unknown phone gets the backend's user-not-existed text.
        assertEquals(text(R.string.err_user_not_existed), clickSend(forget, "0900000000"));
    }

    @Test
    public void profileNeedsANicknameAndTheBackendRefusesAStaleSession() throws Exception {
        // Waits until the login screen has started its next activity, so the login is finished
        // before the profile screen opens.
        AppTestSupport.nextStarted(loginAs("0987654321", "board5678"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Account account = Account.getAccount(null);
        // A one-element array lets the callback lambda write the result.
        int[] seen = new int[1];
        account.getAccountInformation(code -> seen[0] = code);
        // The callback arrives through the main looper, so idleUntil runs the looper until a
        // non-zero code lands.
        AppTestSupport.idleUntil(() -> seen[0] != 0);
        // This freshly logged-in account has no profile yet, which the backend reports as
        // Error_ProfileNotExisted.
        assertEquals(Results.Error_ProfileNotExisted, seen[0]);

        type(profile, R.id.edtNickName, "");
        profile.findViewById(R.id.txvFinish).performClick();
        // An empty nickname is refused on the screen, before any request is made.
        assertEquals(text(R.string.nickname_empty), dialogMessage());

        // Replaces the session token with one the backend does not know.
        account.setServiceSSOToken("stale-token");
        type(profile, R.id.edtNickName, "Blake");
        profile.findViewById(R.id.txvFinish).performClick();
        // The profile screen reports the refused session as the number of Error_UserNotLoggedIn
        // followed by the unknown-message text.
        assertEquals("Error " + Results.Error_UserNotLoggedIn + ", " + text(R.string.dialog_message_unknown), dialogMessage());
        account.getAccountInformation(code -> seen[0] = code);
        // seen still holds the earlier Error_ProfileNotExisted, so a wait for non-zero would
        // return at once; this wait is for the value to change instead.
        AppTestSupport.idleUntil(() -> seen[0] != Results.Error_ProfileNotExisted);
        assertEquals(Results.Error_UserNotLoggedIn, seen[0]);
    }

    /** Identity and profile requests leave for the backend's own hosts over HTTPS (the setting only swaps the host). */
    @Test
    public void accountRequestsUseHttps() {
        // Uses the app's own Retrofit instance; request() builds each call's HTTP request without
        // sending it, so only the URL scheme is checked.
        GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
        assertTrue(api.identityApi(new JsonObject()).request().url().isHttps());
        assertTrue(api.profileApi(new JsonObject()).request().url().isHttps());
    }
}
