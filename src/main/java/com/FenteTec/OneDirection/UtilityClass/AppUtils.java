package com.FenteTec.OneDirection.UtilityClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.FenteTec.OneDirection.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.model.Song;
import lyrics.app.data.tasks.ErrorLogEntry;

/**
 * Helpers shared by the screens and services: network, messages, error reports, storage, dates,
 * and the device's music.
 */
public class AppUtils {

    /**
     * Formatted with Locale.US so the digits stay ASCII in every device language.
     */
    private static final String DATE_FORM = "yyyy-MM-dd";
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MUSIC_EXTENSIONS = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac", ".wma", ".amr"};

    private Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; no manager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The error file's text: the app and device it happened on, then the error.
     */
    public String buildErrorText(Context context, String error) {
        // The date is in Date.toString form and the device's time zone.
        return "Package: " + context.getPackageName() + "\nVersion: " + versionName()
                + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + deviceName()
                + "\nDate: " + Calendar.getInstance().getTime() + "\n\n" + error;
    }

    /**
     * Posts an error entry to the server: the class and place it happened, and the request that
     * failed.
     */
    public void reportError(String key, String message, String where, ErrorInfo errorInfo) {
        // errorInfo must not be null. context.getClass() names the class of the context given to
        // the constructor, not the caller.
        new ErrorLogEntry(key, "E", "2 " + context.getPackageName(), context.getClass().toString() + " " + where,
                message, errorInfo.requestName, errorInfo.url, deviceName(), versionName()).execute();
    }

    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this branch only satisfies the checked
            // exception; the version then reads as empty.
            return "";
        }
    }

    private static String deviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the storage permissions that are not granted yet. */
    public static void checkPermissions(Activity activity, int requestCode) {
        if (!hasPermissions(activity, STORAGE_PERMISSIONS)) {
            // Asks for both even when one is granted; the answer comes back to the activity with
            // requestCode.
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, requestCode);
        }
    }

    public boolean hasStoragePermission(Context context) {
        return hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        if (!hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /** The folder of the cached app icons, created when missing. */
    public File getImageDir() {
        // The leading dot makes the folder hidden. mkdirs returns false when the folder already
        // exists, so its result is not used.
        File dir = new File(Environment.getExternalStorageDirectory(), "." + context.getPackageName() + "/icons");
        dir.mkdirs();
        return dir;
    }

    public void clearCache() {
        File[] files = getImageDir().listFiles();
        // listFiles returns null when the folder cannot be read. Only plain files go; a subfolder
        // that still holds files stays.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Calendar's month, 0 for January. */
    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today as "yyyy-MM-dd", the form of the albums' release dates. */
    public String getTodayDate() {
        // A new format per call, because SimpleDateFormat must not be shared between threads.
        return new SimpleDateFormat(DATE_FORM, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** The month of a release date as stored, "01" to "12". */
    public String getQueryMonth() {
        // Calendar counts months from 0, hence the +1: July is 6 and gives "07".
        return String.format(Locale.US, "%02d", getCurrentMonth() + 1);
    }

    /** The day of a release date as stored, "01" to "31". */
    public String getQueryDay() {
        return String.format(Locale.US, "%02d", getCurrentDay());
    }

    /** A release date in getTodayDate's form; text that is not a date stays as it is. */
    public String formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORM, Locale.US);
        try {
            // Parse then format pads the fields: "2011-7-4" gives "2011-07-04". Parsing is lenient
            // and ignores trailing text, so "2011-13-01" gives "2012-01-01" and "2011-07-04T10:00"
            // gives "2011-07-04".
            return format.format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The year of a release info "Name (2011)": the number in its last brackets. */
    public int getYear(String releaseInfo) {
        int open = releaseInfo.lastIndexOf('(');
        int close = releaseInfo.lastIndexOf(')');
        // "Up All Night (2011)" gives 2011. Text with no brackets throws
        // StringIndexOutOfBoundsException; a non-number inside throws NumberFormatException.
        return Integer.parseInt(releaseInfo.substring(open + 1, close).trim());
    }

    /** One anniversary line: the album with its year in bold, then the text. */
    public String buildMessage(String releaseInfo, String text) {
        return "<b>" + releaseInfo + "</b> " + text;
    }

    /** Night is from 19:00 to 6:00. */
    public boolean isNightTime(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 19:00 to 5:59 is night; 6:00 already counts as day.
        return hour >= 19 || hour < 6;
    }

    /** A suggestion that does not contain the typed text becomes empty. */
    public String matchSuggestion(String suggestion, String typed) {
        // Only the typed text is lowercased and trimmed; the suggestion is matched as it is. Empty
        // typed text matches every suggestion.
        return suggestion.contains(typed.toLowerCase().trim()) ? suggestion : "";
    }

    /** The name of a numeric genre code. */
    public String getGenreName(String genreCode) {
        // The code is an index into genre_names: "3" is its fourth entry. A non-number throws
        // NumberFormatException, and a code past the end throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.genre_names)[Integer.parseInt(genreCode.trim())];
    }

    public static boolean isMusicFile(String name) {
        // The match ignores case: "Song.MP3" counts.
        String lower = name.toLowerCase();
        for (String extension : MUSIC_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's music from MediaStore, ordered for the type: "Song" by title, "Album" by
     * album, "Artist" by artist, "Year" newest first.
     */
    public ArrayList<Song> getSongs(Activity activity, String type) {
        String order = MediaStore.Audio.Media.TITLE;
        if ("Album".equals(type)) {
            order = MediaStore.Audio.Media.ALBUM;
        } else if ("Artist".equals(type)) {
            order = MediaStore.Audio.Media.ARTIST;
        } else if ("Year".equals(type)) {
            // Newest first.
            order = MediaStore.Audio.Media.YEAR + " DESC";
        }
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, order);
        // The resolver may return null; that gives an empty list.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            // The indexes follow the order of columns above.
            song.songId = cursor.getInt(0);
            song.albumId = cursor.getInt(1);
            song.title = cursor.getString(2);
            song.album = cursor.getString(3);
            song.artist = cursor.getString(4);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }

    /** The width in pixels of one grid cell when the screen holds that many columns. */
    public int getGridItemSize(int columns) {
        // Integer division: 1080 pixels in 3 columns gives 360; 0 columns throws
        // ArithmeticException.
        return context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    public boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists only from API 20; older devices use isScreenOn.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    /** Notifications are shown in the day, from 9:00 to 21:00. */
    public boolean isNotificationDue() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Due from 9:00 to 20:59.
        return hour >= 9 && hour < 21;
    }
}
