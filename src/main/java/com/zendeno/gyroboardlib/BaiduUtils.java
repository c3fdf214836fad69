package com.zendeno.gyroboardlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Helpers for the Baidu push setup.
 */
public class BaiduUtils {
    public static final String KEY_LOG_TEXT = "log_text";

    /**
     * The push log text, as last read by getLogText.
     */
    public static String logStringCache = "";

    /**
     * The saved push log text, or "" when none was saved.
     */
    public static String getLogText(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LOG_TEXT, "");
    }

    /**
     * The value of the application's meta-data entry with this name, or null when there is none.
     */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            Object value = metaData != null ? metaData.get(metaKey) : null;
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
