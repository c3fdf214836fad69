/*
 * Collects a phone number, checks it locally, and posts it to the backend's
 * "requestForgetPassword" identity action. Control runs from the send button through verifyInput
 * and requestForgetPassword to the Retrofit callback, then to finished and showMessage. The
 * progress dialog field is shared state: the request creates it and finished dismisses and clears
 * it. Every outcome ends in a one-button dialog.
 */
package com.zendeno.gyroboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot-password screen opened from LoginActivity. The phone number is checked like the login
 * name, then sent to the identity service, which issues a new password by SMS.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    private EditText mPhoneEditText = null;
    /**
     * Non-null only while a request is pending. Because it is created only when null, a second tap
     * during sending reuses the visible dialog, though it still sends a second request.
     */
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        mPhoneEditText = (EditText) findViewById(R.id.forgetpassword_content_phone_edittext);

        Button sendButton = (Button) findViewById(R.id.forgetpassword_action_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check has already shown its own error dialog, so nothing more happens
                // here.
                if (verifyInput()) {
                    requestForgetPassword(mPhoneEditText.getEditableText().toString());
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: "" gets the blank message, and "12a45"
     * passes the blank check but fails the format check.
     */
    private boolean verifyInput() {
        String phone = mPhoneEditText.getEditableText().toString();
        if (phone.length() == 0) {
            showMessage(getString(R.string.dialog_title_error), getString(R.string.dialog_message_usernamecannotbeblank), false);
            return false;
        }
        // matches() needs the whole text to fit the pattern, so "12345" passes while "12a45" does
        // not.
        if (!Patterns.PHONE.matcher(phone).matches()) {
            showMessage(getString(R.string.dialog_title_error), getString(R.string.dialog_message_emailformaterror), false);
            return false;
        }
        return true;
    }

    private void requestForgetPassword(String phone) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.forgetpassword_message_sending));
        }

        // The shared Retrofit posts callbacks to the main thread through AppController's executor,
        // so the callback below may touch dialogs directly.
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        // Identifies the installation: the unique id kept in Prefs, the package name as bundle id,
        // the constant platform_type 1, and the version fields.
        JsonObject app = new JsonObject();
        app.addProperty("app_unique_id", AppController.getInstance().getAppUniqueId());
        app.addProperty("bundle_id", AppController.getInstance().getBundleId());
        app.addProperty("platform_type", 1);
        app.addProperty("version_name", AppController.getInstance().getVersionName());
        app.addProperty("version_code", Long.valueOf(AppController.getInstance().getVersionCode()));

        JsonObject postParam = new JsonObject();
        postParam.add("app", app);

        JsonObject parameters = new JsonObject();
        parameters.addProperty("phone_number", phone);
        postParam.add("parameters", parameters);

        // The body is {"app": {...}, "parameters": {"phone_number": phone}}. Unlike
        // Utility.envelope, it has no "login" block and names the id "app_unique_id".
        Call<GyroResponse> call = gyroApi.identityApi2("requestForgetPassword", postParam);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // Retrofit gives a null body for a non-2xx HTTP status, which maps to
                // Error_Generic.
                if (gyroResponse == null) {
                    finished(Results.Error_Generic);
                } else if (gyroResponse.getResult() == GyroResponse.RESULT_OK) {
                    finished(Results.OK);
                } else {
                    // Server codes pass through their text form, e.g. 204 -> "RC204" ->
                    // Error_ErroAccountOrPassword; a code missing from the table gives
                    // Error_RemoteErrorWithMessage.
                    String errString = Utility.getErrMessage(gyroResponse.getResult(), null);
                    finished(Utility.resultCodeFromWebServiceReturnCode(errString));
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                // Covers no connection, timeouts and bodies Gson cannot convert.
                finished(Results.Error_ServerNotResponse);
            }
        });
    }

    /**
     * Dismissing first keeps the result dialog from sitting under the spinner. Nulling the field
     * lets the next request show a fresh one.
     */
    private void finished(int returnCode) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (returnCode == Results.OK) {
            // Only success passes closeOnOk true; after an error the screen stays so the number
            // can be corrected and resent.
            showMessage(null, getString(R.string.forgetpassword_message_sent), true);
        } else {
            showMessage(getString(R.string.dialog_title_error), Utility.stringFromErrorCode(this, returnCode), false);
        }
    }

    /**
     * Shows a one-button dialog. After a success, OK closes this screen and returns RESULT_OK.
     */
    private void showMessage(String title, String message, final boolean closeOnOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Without closeOnOk, the button only dismisses the dialog, as AlertDialog does by
                // default.
                if (closeOnOk) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        builder.create().show();
    }
}
