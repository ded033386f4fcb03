package com.FenteTec.OneDirection.UtilityClass;

import com.FenteTec.OneDirection.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lyrics.app.data.model.Album;

/**
 * Values shared by the screens, tasks and services. BASE_URL and ICON_URL are settings: runs and
 * tests point them at the server on this machine.
 */
public class AppConstants {

    public static String BASE_URL = "http://127.0.0.1:8080/";
    /**
     * Worked out once, when the class loads, so changing BASE_URL later leaves ICON_URL pointing
     * at the old server; set both together.
     */
    public static String ICON_URL = BASE_URL + "icons/";

    public static final int PAGE_SIZE = 20;
    public static final String MORE_APP_COUNT = "8";
    public static final int VERSION_CHECK_DAYS = 3;
    public static final int CATEGORY_ID = 1;
    public static final String ERROR_LOG_PREFIX = "error_log_";

    /**
     * Colours of the six themes (header and status bar), indexed by theme number 0 to 5.
     */
    public static final List<Integer> THEME_COLORS = Arrays.asList(R.color.theme_color_0,
            R.color.theme_color_1, R.color.theme_color_2, R.color.theme_color_3,
            R.color.theme_color_4, R.color.theme_color_5);
    /**
     * Indexed by the same theme number as THEME_COLORS and THEMES, so all three lists must keep
     * six entries in the same order.
     */
    public static final List<Integer> STATUS_BAR_COLORS = Arrays.asList(R.color.status_bar_color_0,
            R.color.status_bar_color_1, R.color.status_bar_color_2, R.color.status_bar_color_3,
            R.color.status_bar_color_4, R.color.status_bar_color_5);
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws.
     */
    public static final List<Integer> THEMES = Arrays.asList(R.style.CoreTheme_0,
            R.style.CoreTheme_1, R.style.CoreTheme_2, R.style.CoreTheme_3,
            R.style.CoreTheme_4, R.style.CoreTheme_5);

    /** Morning hour at which the day's anniversary notification is shown. */
    public static int anniversaryHour = 9;
    public static ArrayList<Album> anniversaryAlbums = new ArrayList<>();
    public static boolean isSearchIdle = true;
    public static int notificationIntervalMinutes = 60;
    public static int notificationIcon = R.drawable.vac_notification;
    public static int textNotificationIcon = R.drawable.vac_notification;
}
