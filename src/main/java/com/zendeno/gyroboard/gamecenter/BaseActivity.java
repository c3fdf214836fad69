/*
 * Base activity that, on KitKat and later, makes the navigation bar translucent before the window
 * is created, and closes itself when the action bar's home item is tapped.
 */
package com.zendeno.gyroboard.gamecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

public class BaseActivity extends Activity {

  @Override
  @SuppressLint("InlinedApi")
  protected void onCreate(Bundle savedInstanceState) {
    // The flag exists only from API 19 on, so older devices skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
