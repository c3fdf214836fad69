/*
 * Reads the stored account from the local database and fills two labels through format strings.
 * The name label shows the current device's name; the token label shows the token kept in Prefs,
 * not one taken from the account. Nothing can be edited, and the cancel button only closes the
 * screen.
 */
package com.zendeno.gyroboard.devices;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendeno.gyroboard.R;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.model.Account;
import com.zendeno.gyroboardlib.model.DeviceData;

/**
 * Shows the paired box: the name of the account's current device and the stored device token.
 */
public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        Account account = Account.getAccount(DatabaseManager.getDBMANAGER(this).createDatabaseAccessor());
        DeviceData deviceData = (account != null) ? account.getCurrentDeviceData() : null;
        // A missing account, device or name falls back to "", so the label never shows "null".
        String deviceName = (deviceData != null && deviceData.getName() != null) ? deviceData.getName() : "";

        TextView txvDeviceName = (TextView) findViewById(R.id.txvDeviceInfoName);
        txvDeviceName.setText(getString(R.string.deviceinfo_name, deviceName));

        TextView txvDeviceToken = (TextView) findViewById(R.id.txvDeviceInfoToken);
        txvDeviceToken.setText(getString(R.string.deviceinfo_token, Prefs.getPreference(this, Prefs.KEY_DEVICE_TOKEN)));

        Button btnCancel = (Button) findViewById(R.id.btnDeviceInfoCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only RESULT_CANCELED is ever set, and Back yields the same result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
