/*
 * Splash screen that either opens a pushed picture or moves on to the main screen. When the
 * launching intent carries a non-empty "picPath", it downloads the image through
 * Utility.imageDownload, hands it to an image viewer and finishes. Otherwise a daemon timer starts
 * MainActivity after one second and finishes. The back key is ignored while this is showing.
 */
package com.zendeno.gyroboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.zendeno.gyroboardlib.Utility;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class StartupActivity extends Activity {
	private Timer switchTimer = null;
	public class timerTask extends TimerTask {
		@Override
		public void run() {
			// The task is scheduled with a one-second period, so cancelling here makes it run only
			// once.
			switchTimer.cancel();
			switchTimer = null;

			Intent mainIntent = new Intent();
			if (null != mainIntent) {
				mainIntent.setClass(StartupActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.startupactivity);
		
		// Empty defaults stand when there are no extras; TextUtils.isEmpty also treats a null from
		// getString as empty.
		String url = "";
		String picPath = "";

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(null != bundle)
		{
			url = bundle.getString("url");
			bundle.getString("name");
			picPath = bundle.getString("picPath");
		}
		
		// check if there is pic to show
		if (!TextUtils.isEmpty(picPath)) {
			Utility.imageDownload(this, url, picPath, new Utility.PicFinishedCallback(){
				@Override
				public void finishedCallback(File file) {
					// A null file finishes the splash without opening anything or going to
					// MainActivity.
					if (null == file) {
						finish();
					} else {
						Intent picIntent = new Intent(Intent.ACTION_VIEW);
						Uri data = Uri.parse("file://" + file.getAbsolutePath());
						picIntent.setDataAndType(data, "image/*");
						startActivity(picIntent);
						finish();
					}
				}
			});
		} else {
			// A daemon timer thread does not keep the process alive on its own.
			switchTimer = new Timer(true);
			if (switchTimer != null) {
				switchTimer.schedule(new timerTask(), 1000, 1000);
			}
		}
	}
	
	/*
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false without calling super skips Activity's default back handling, so
                // back does not close the splash.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
