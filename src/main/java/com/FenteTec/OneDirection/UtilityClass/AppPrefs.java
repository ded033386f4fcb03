/*
 * Keeps the app's settings and state in one private SharedPreferences file. Each public getter and
 * setter pair handles one key through the private typed helpers, which look up the file again on
 * every call. Getters return their default until a setter has stored the key. Setters write with
 * apply(), so a later read in the same process sees the new value at once, while the disk write
 * happens in the background. The calls are independent of each other, and none needs another call
 * first.
 */
package com.FenteTec.OneDirection.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and state. The defaults are those of a first run: notifications and
 * the daily alarm on, day mode, theme 0, and a last version check long ago so that the first
 * start checks.
 */
public class AppPrefs {

    /**
     * Every key of the class lives in this one file, so renaming it would make every getter fall
     * back to its default.
     */
    private static final String PREFS_NAME = "app_prefs";

    /**
     * The class keeps no Context or SharedPreferences in a field, so it holds no reference between
     * calls, and any Context of the app reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * def applies only while the key is absent; a stored false is returned as false. A key stored
     * with another type makes SharedPreferences throw ClassCastException, so each key must keep
     * one type.
     */
    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    /**
     * apply() updates the in-memory copy before returning but writes to disk later, so a value set
     * just before the process dies can be lost.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stays true on every start until setFirstRun(false) stores the key.
     */
    public static boolean isFirstRun(Context context) {
        return getBoolean(context, "first_run", true);
    }

    public static void setFirstRun(Context context, boolean value) {
        putBoolean(context, "first_run", value);
    }

    public static boolean isDataLoaded(Context context) {
        return getBoolean(context, "data_loaded", false);
    }

    public static void setDataLoaded(Context context, boolean value) {
        putBoolean(context, "data_loaded", value);
    }

    public static boolean isUpdateChecked(Context context) {
        return getBoolean(context, "update_checked", false);
    }

    public static void setUpdateChecked(Context context, boolean value) {
        putBoolean(context, "update_checked", value);
    }

    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, "notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        putBoolean(context, "notification_enabled", value);
    }

    public static boolean isDailyAlarmEnabled(Context context) {
        return getBoolean(context, "daily_alarm_enabled", true);
    }

    public static void setDailyAlarmEnabled(Context context, boolean value) {
        putBoolean(context, "daily_alarm_enabled", value);
    }

    public static boolean isTutorialShown(Context context) {
        return getBoolean(context, "tutorial_shown", false);
    }

    public static void setTutorialShown(Context context, boolean value) {
        putBoolean(context, "tutorial_shown", value);
    }

    public static boolean isShowUpdateDialog(Context context) {
        return getBoolean(context, "show_update_dialog", false);
    }

    public static void setShowUpdateDialog(Context context, boolean value) {
        putBoolean(context, "show_update_dialog", value);
    }

    /** 1 is day mode, 0 night mode. */
    public static int getDayNightMode(Context context) {
        return getInt(context, "day_night_mode", 1);
    }

    public static void setDayNightMode(Context context, int value) {
        putInt(context, "day_night_mode", value);
    }

    /** Theme number 0 to 5. */
    public static int getSavedTheme(Context context) {
        // The number comes back unchecked, so callers of saveTheme must keep it within the six
        // entries of AppConstants' theme and colour lists.
        return getInt(context, "theme", 0);
    }

    public static void saveTheme(Context context, int value) {
        putInt(context, "theme", value);
    }

    /**
     * The count only changes through setLaunchCount, so a caller reads it, adds one and stores it
     * back.
     */
    public static int getLaunchCount(Context context) {
        return getInt(context, "launch_count", 0);
    }

    public static void setLaunchCount(Context context, int value) {
        putInt(context, "launch_count", value);
    }

    /**
     * Returns 0 until a day is stored, which differs from any day of the month (1 to 31) a caller
     * might compare it with.
     */
    public static int getLastAlarmDay(Context context) {
        return getInt(context, "last_alarm_day", 0);
    }

    public static void setLastAlarmDay(Context context, int value) {
        putInt(context, "last_alarm_day", value);
    }

    public static int getLastNotificationDay(Context context) {
        return getInt(context, "last_notification_day", 0);
    }

    public static void setLastNotificationDay(Context context, int value) {
        putInt(context, "last_notification_day", value);
    }

    public static int getDayModeDialogDay(Context context) {
        return getInt(context, "day_mode_dialog_day", 0);
    }

    public static void setDayModeDialogDay(Context context, int value) {
        putInt(context, "day_mode_dialog_day", value);
    }

    public static int getNightModeDialogDay(Context context) {
        return getInt(context, "night_mode_dialog_day", 0);
    }

    public static void setNightModeDialogDay(Context context, int value) {
        putInt(context, "night_mode_dialog_day", value);
    }

    /** Days after which the main screen refreshes the stored albums against the server. */
    public static int getRefreshIntervalDays(Context context) {
        // Returns 1 while the key is unset.
        return getInt(context, "refresh_interval_days", 1);
    }

    /** In NavigationDrawerActivity's form "dd-MM-yyy HH:mm:ss". */
    public static String getLastVersionCheckDate(Context context) {
        // The text is stored and returned without parsing, so whoever parses it must use the same
        // pattern that the default follows.
        return getString(context, "last_version_check", "01-01-2000 00:00:00");
    }

    public static void setLastVersionCheckDate(Context context, String value) {
        putString(context, "last_version_check", value);
    }

    /**
     * Returns an empty string until a version code has been stored.
     */
    public static String getVersionCode(Context context) {
        return getString(context, "version_code", "");
    }

    public static void setVersionCode(Context context, String value) {
        putString(context, "version_code", value);
    }

    public static String getVersionDetails(Context context) {
        return getString(context, "version_details", "");
    }

    public static void setVersionDetails(Context context, String value) {
        putString(context, "version_details", value);
    }

    public static String getAppLink(Context context) {
        return getString(context, "app_link", "");
    }

    public static void setAppLink(Context context, String value) {
        putString(context, "app_link", value);
    }
}
