/*
 * Scans a QR code and uses its text to log the account's session in to a remote device. onCreate
 * loads the Account, asks for the camera when needed and sets RESULT_CANCELED as the default.
 * onResume attaches the scanner and starts the camera, and onPause stops it. A scan calls
 * loginDevice, which sends an asynchronous "requestLoginToDevice" request. Its callback decides
 * between a saved pairing with RESULT_OK and a toast with RESULT_CANCELED, and both end the
 * activity.
 */
package com.zendeno.gyroboard.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboard.network.GyroApi;
import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.google.gson.JsonObject;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QRCodeScannerActivity extends Activity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;

    /**
     * Loaded in onCreate; handleResult takes its session id and token from it.
     */
    private Account mAccount = null;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.barcode_scanner);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    0);
        }

        DatabaseAccessor mDatabaseAccessor = DatabaseManager.getDBMANAGER(this).createDatabaseAccessor();
        mAccount = Account.getAccount(mDatabaseAccessor);

        TextView imvCancel = (TextView)findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);

        // Any finish before a successful login, such as the cancel button or a denied camera,
        // reports canceled.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 0: {
                // An empty grantResults, as from an interrupted request, counts as denial. A toast
                // asks for camera access and the activity closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "請先允許使用相機拍照", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
                break;
            }
        }
    }


    /**
     * The body has three parts: app identity from AppController, the session id and token, and the
     * remote device as device_unique_id. The callback gets Results.OK for result 0. Another result
     * is turned into a message and then into a Results code. A null body gives Error_Generic, and
     * a transport failure gives Error_ServerNotResponse.
     */
    public void loginDevice(String session_id, String session_token, String self_device_token, String remote_device_token,
                             final Account.FinishedCallback callback) {
        Retrofit retrofit = AppController.getInstance().getRetrofit();
        GyroApi gyroApi = retrofit.create(GyroApi.class);

        // request JSON {"app":{"product_unique_id":"","bundle_id":"","platform_type":1,"version_name":"","version_code":1},"login":{"session_id":"","session_token":""},
        // "parameters":{"device_unique_id":""}}
        JsonObject contentParam = new JsonObject();
        JsonObject appParam = new JsonObject();
        appParam.addProperty("product_unique_id", AppController.getInstance().getAppUniqueId());
        appParam.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appParam.addProperty("platform_type", 1);
        appParam.addProperty("version_name", AppController.getInstance().getVersionName());
        appParam.addProperty("version_code", AppController.getInstance().getVersionCode());
        contentParam.add("app", appParam);

        JsonObject loginParam = new JsonObject();
        loginParam.addProperty("session_id", session_id);
        loginParam.addProperty("session_token", session_token);
        contentParam.add("login", loginParam);

        JsonObject pParam = new JsonObject();
        // The scanned QR text becomes device_unique_id.
        pParam.addProperty("device_unique_id", remote_device_token);
        contentParam.add("parameters", pParam);


        Call<GyroResponse> call = gyroApi.appApi2(
                "requestLoginToDevice", contentParam);

        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status. That case ends in
                // Error_Generic below.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int iErrorCode = gyroResponse.getResult();
                    if (iErrorCode == 0) { // Success

                        if (callback != null) {
                            callback.finishedCallback(Results.OK);
                        }
                    }
                    else {
                        // Failed
                        String msg =  Utility.getErrMessage(iErrorCode, null);
                        // The error code goes to a message first, and
                        // resultCodeFromWebServiceReturnCode maps that message to a Results value.
                        callback.finishedCallback(Utility.resultCodeFromWebServiceReturnCode(msg));
                    }
                }
                else {
                    callback.finishedCallback(Results.Error_Generic);
                }
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                t.printStackTrace();
                callback.finishedCallback(Results.Error_ServerNotResponse);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler and camera are set up again on every resume, because onPause stops the
        // camera.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(final Result result) {

        // The stored push channel token is passed as self_device_token.
        String baiduToken = Prefs.getPreference(AppController.getInstance(), "KEY_BAIDU_PUSH_CHANNEL");

        // result.getContents() is the scanned QR text, used both for the request and for the token
        // saved on success.
        loginDevice(mAccount.serviceSSOId(), mAccount.serviceSSOToken(), baiduToken, result.getContents(), new Account.FinishedCallback() {
            @Override
            public void finishedCallback(int result_code) {
                // A refused or failed login leaves the pairing as it was and says why.
                if (result_code != 0) {
                    Toast.makeText(QRCodeScannerActivity.this, Utility.stringFromErrorCode(QRCodeScannerActivity.this, result_code), Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }
                mAccount.setLoginDeviceID(1L);       // 目前暫時都設定成 GyroCoach
                // The scanned text is saved under KEY_DEVICE_TOKEN only after the server accepts
                // the login.
                Prefs.savePreference(QRCodeScannerActivity.this, "KEY_DEVICE_TOKEN", result.getContents());
                String strLoginSuccess = getString(R.string.action_loginsuccess);
                Toast.makeText(QRCodeScannerActivity.this, strLoginSuccess, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
