/*
 * A base activity that, from KitKat on, makes the navigation bar translucent. Picking the action
 * bar's home item closes the activity.
 */
package com.zendeno.gyroboard.videocenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

public class BaseActivity extends Activity {
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// The flag is added before super.onCreate, so the window has it before any content is
			// set.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		super.onCreate(savedInstanceState);
		assert getActionBar() != null;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
    }

}
