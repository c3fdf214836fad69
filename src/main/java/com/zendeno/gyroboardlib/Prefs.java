/*
 * Names the keys of one private SharedPreferences file and offers static helpers to read, write
 * and remove string and long values in it. Each helper opens PREF_FILE through the passed context.
 * When the key is null or empty or the context is null, a helper does nothing or returns a fixed
 * fallback. Writes use commit, so a saved value is on disk when the call returns. A key must be
 * read with the getter that matches the type it was saved with.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Prefs {
	/**
	 * Kept as a String so it can be passed as the defaultValue of getPreference(context, key,
	 * defaultValue).
	 */
	public static final String DEFAULT_MONEY = "300";

	public static final int BABY_MONEY_COMMENT = 5;
	public static final int BABY_MONEY_POST_ARTICLE = 10;
	public static final int BABY_MONEY_POST_TASK = 50;

	// preferences file
	public static final String PREF_FILE = "BaoBeiLai_pref";

	/**
	 * Only the string values are stored on disk. A constant can be renamed freely, but changing
	 * its string leaves data saved earlier under the old key, where these helpers no longer find
	 * it.
	 */
	public static final String KEY_AUTH_TOKEN = "auth_token";
	public static final String KEY_APP_VERSION = "APP_VERSION";

	public static final String KEY_CHECK_VERSION_DATE = "report_check_version_date";
	public static final String KEY_REPORT_DATE = "report_date";
	public static final String KEY_BABY_37WEEKS_TIPS_DATE = "baby_37weeks_tips_date";
	public static final String KEY_BABY_38WEEKS_TIPS_DATE = "baby_38weeks_tips_date";
	public static final String KEY_WELCOME_DATE = "welcome_date";
	public static final String KEY_WELCOME_PHOTO_URL = "welcome_photo_url";

	/**
	 * Each key string in this class is distinct; two constants with the same string would read and
	 * overwrite the same entry in the single file.
	 */
	public static final String KEY_IS_APP_FIRSTRUN = "IS_APP_FIRSTRUN";
	public static final String KEY_IS_APP_FIRSTRUN_GUIDE = "IS_APP_FIRSTRUN_GUIDE";
	public static final String KEY_IS_APP_FIRSTRUN_GUIDE_SAVE = "IS_APP_FIRSTRUN_GUIDE_SAVE";
	public static final String KEY_IS_PUSH = "IS_PUSH";
	public static final String KEY_IS_MY_COMIC_MAIN_FIRSTRUN = "IS_MY_COMIC_MAIN_FIRSTRUN";
	public static final String KEY_IS_CONGRATULATION_CHECKED = "IS_CONGRATULATION_CHECKED";
	public static final String KEY_IS_ADDBABY_CHECKED = "IS_ADDBABY_CHECKED";
	public static final String KEY_IS_FRIENDLIST_CHECKED = "IS_FRIENDLIST_CHECKED";
	public static final String KEY_IS_COMPLETEUSERINFO_CHECKED = "IS_COMPLETEUSERINFO_CHECKED";
	public static final String KEY_IS_SNEAK_PEEK = "IS_SNEAK_PEEK";

	public static final String KEY_IS_FIRST_GO_MAINFRAME = "is_first_go_mainframe";

	public static final String KEY_RECORD_TRACK = "record_track";
	public static final String KEY_RECORD_GPS = "record_gps";

	// local storage paths
	public static final String KEY_PHOTO_ROOT_FOLDER = "photo_root_folder";
	public static final String KEY_AUDIO_FOLDER = "audio_folder";

	public static final String KEY_GAME_TYPES = "game_types";

	public static final String KEY_CAMERA_FLASH_MODE = "camera_flash_mode";

	// QQ settings
	public static final String KEY_QQ_OPEN_ID = "QQ_OPEN_ID";
	public static final String KEY_QQ_ACCESS_TOKEN = "QQ_ACCESS_TOKEN";
	public static final String KEY_QQ_EXPIRED_DATE = "QQ_EXPIRED_DATE";
	public static final String KEY_INSTAGRAM_USERID = "instagram_userid";

	// Notification settings
	public static final String KEY_NOTIFICATION_COUNT = "notification_count";
	public static final String KEY_SYSTEM_SOUND = "system_sound";
	public static final String KEY_NOTIFICATION_SOUND = "notification_sound";

    // Baidu push channel
    public static final String KEY_BAIDU_PUSH_CHANNEL = "KEY_BAIDU_PUSH_CHANNEL";

    public static final String KEY_CLIENT_ID = "client_id";

	// slide show settings
	public static final String KEY_SLIDE_SHOW_INDEX = "slide_show_index";

	// Profile settings
	public static final String KEY_PROFILE_SEX = "profile_sex";
	public static final String KEY_PROFILE_WEIGHT = "profile_weight";
	public static final String KEY_PROFILE_HEIGHT = "profile_height";
	public static final String KEY_PROFILE_BIRTHDAY = "profile_birthday";
	public static final String KEY_PROFILE_BLOODTYPE = "profile_bloodtype";

	// sensor record times
	public static final String KEY_SENSOR_START_DATE_TIME_TODAY = "sensor_current_date_time";
	public static final String KEY_SENSOR_FIRST_RECORD_TIME = "sensor_first_record_time";

	// Sensor values for steps, distance and calories
	public static final String KEY_SENSOR_COUNT_RUN = "sensor_count_run";
	public static final String KEY_SENSOR_COUNT_WALK = "sensor_count_walk";
	public static final String KEY_SENSOR_COUNT_OTHERS = "sensor_count_others";
	/**
	 * These stored strings are spelled differently from the constant names; changing their
	 * spelling would detach values already saved.
	 */
	public static final String KEY_SENSOR_DISTANCE_RUN = "sensor_distacne_run";
	public static final String KEY_SENSOR_DISTANCE_OTHERS = "sensor_distacne_others";
	public static final String KEY_SENSOR_DISTANCE_WALK = "sensor_distacne_walk";
	public static final String KEY_SENSOR_CALORIES_WALK = "sensor_calories_walk";
	public static final String KEY_SENSOR_CALORIES_RUN = "sensor_calories_run";
	public static final String KEY_SENSOR_CALORIES_OTHERS = "sensor_calories_others";
	public static final String KEY_SENSOR_RUN_LAST_STEPS = "sensor_run_last_steps";
	public static final String KEY_SENSOR_RUN_LAST_DISTANCE = "sensor_run_last_distance";
	public static final String KEY_SENSOR_RUN_LAST_DURATION = "sensor_run_last_duration";
	public static final String KEY_SENSOR_RUN_LAST_CALORIES = "sensor_run_last_calories";

	public static final String KEY_SENSOR_WALK_LAST_STEPS = "sensor_walk_last_steps";
	public static final String KEY_SENSOR_WALK_LAST_DISTANCE = "sensor_walk_last_distance";
	public static final String KEY_SENSOR_WALK_LAST_DURATION = "sensor_walk_last_duration";
	public static final String KEY_SENSOR_WALK_LAST_CALORIES = "sensor_walk_last_calories";

	public static final String KEY_SENSOR_BIKING_LAST_TIME = "sensor_biking_last_time";

	// Filter settings
	public static final String KEY_FILTER_RUN = "filter_run";
	public static final String KEY_FILTER_WALK = "filter_walk";
	public static final String KEY_FILTER_BIKING = "filter_biking";

	public static final String KEY_SLIDE_SHOW_SETTING = "slide_show_setting";

	// Plan settings
	public static final String KEY_PLAN_GOAL_WALK_STEPS = "plan_goal_walk_steps";
	public static final String KEY_PLAN_GOAL_RUN_STEPS = "plan_goal_run_steps";
	public static final String KEY_PLAN_GOAL_CALORIES = "plan_goal_calories";
	public static final String KEY_PLAN_TYPE = "plan_type";
	public static final String KEY_PLAN_TYPE_CUSTOM_WALK_STEPS = "plan_custom_walk_steps";
	public static final String KEY_PLAN_TYPE_CUSTOM_RUN_STEPS = "plan_custom_run_steps";
	public static final String KEY_PLAN_TYPE_CUSTOM_CALORIES = "plan_custom_calories";
	public static final String KEY_PLAN_TYPE_CUSTOM_TIME = "plan_custom_time";
	public static final String KEY_PLAN_TYPE_CUSTOM_WALK_RUN_STEPS = "plan_custom_walk_run_steps";

	/**
	 * Lookups are case-sensitive, so upper- and lower-case key strings here must be used exactly
	 * as written.
	 */
	public static final String KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN";

    public static final String KEY_LOGIN_APP_UNIQUE_ID = "KEY_LOGIN_APP_UNIQUE_ID";
    public static final String KEY_LOGIN_DEVICE_ID = "KEY_LOGIN_DEVICE_ID";
    public static final String KEY_LOGIN_PLAYER_ID = "KEY_LOGIN_PLAYER_ID";
    public static final String KEY_LOGIN_EMAIL = "login_email";

	public static final String KEY_GAME_COACH_PUSH_TOKEN = "KEY_GAME_COACH_PUSH_TOKEN";
	public static final String KEY_GAME_COACH_MAIN_EMAIL = "KEY_GAME_COACH_MAIN_EMAIL";
	public static final String KEY_GAME_COACH_SUB_EMAIL = "KEY_GAME_COACH_SUB_EMAIL";
	public static final String KEY_GAME_COACH_PLAYED = "KEY_GAME_COACH_PLAYED";

	public static final String KEY_GAME_COACH_ROTATION_TYPE = "KEY_GAME_COACH_ROTATION_TYPE";
	public static final String KEY_GAME_COACH_ROTATION_ADDJUST = "KEY_GAME_COACH_ROTATION_ADDJUST";
	public static final String KEY_GAME_COACH_ENDURANCE_TYPE = "KEY_GAME_COACH_ENDURANCE_TYPE";
	public static final String KEY_GAME_COACH_DIFFICULTY_TYPE = "KEY_GAME_COACH_DIFFICULTY_TYPE";
	public static final String KEY_GAME_COACH_TIME_TYPE = "KEY_GAME_COACH_TIME_TYPE";

	public static final String KEY_GAME_COACH_USER_UNIQUE_ID = "KEY_GAME_COACH_USER_UNIQUE_ID";
	public static final String KEY_SAVE_ORIGINAL_IMAGE = "save_original_image";

	public static final String KEY_CURRENT_TAB = "current_tab";

	/**
	 * A missing key reads as the empty string, while an empty key or null context still gives null
	 * from the three-argument form.
	 */
	public static String getPreference(Context context, String key) {
		return getPreference(context, key, "");
	}

	/**
	 * A missing key reads as -1, so a stored -1 cannot be told apart from no entry.
	 */
	public static long getPreferenceLong(Context context, String key) {
		return getPreferenceLong(context, key, -1);
	}

	/**
	 * Returns null, not defaultValue, when the key is empty or the context is null. Otherwise it
	 * returns the stored value, or defaultValue if the key has none. Reading a key saved as a long
	 * throws ClassCastException from SharedPreferences.
	 */
	public static String getPreference(Context context, String key, String defaultValue) {
		String result = null;
		if (!TextUtils.isEmpty(key) && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			result = prefs.getString(key, defaultValue);
		}
		return result;
	}

	/**
	 * Falls back to -1, not defaultValue, for an empty key or null context; for example,
	 * getPreferenceLong(null, k, 0) returns -1. A key saved as a String throws ClassCastException
	 * here.
	 */
	public static long getPreferenceLong(Context context, String key, long defaultValue) {
		long result = -1;
		if (!TextUtils.isEmpty(key) && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			result = prefs.getLong(key, defaultValue);
		}
		return result;
	}

	/**
	 * commit writes to disk before returning, and its success flag is not passed on. A null value
	 * removes the key, since SharedPreferences.Editor treats putString(key, null) like remove.
	 */
	public static void savePreference(Context context, String key, String value) {
		if (!TextUtils.isEmpty(key) && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(key, value).commit();
		}
	}

	/**
	 * An int argument widens to this overload. For example, savePreference(ctx, KEY_PLAN_TYPE, 2)
	 * stores a long, which must then be read with getPreferenceLong.
	 */
	public static void savePreference(Context context, String key, long value) {
		if (!TextUtils.isEmpty(key) && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putLong(key, value).commit();
		}
	}

	/**
	 * Removing an absent key leaves the file unchanged; the value is gone from disk when commit
	 * returns.
	 */
	public static void removePreference(Context context, String key) {
		if (!TextUtils.isEmpty(key) && context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove(key).commit();
		}
	}
}
