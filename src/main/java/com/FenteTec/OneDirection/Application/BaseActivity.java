package com.FenteTec.OneDirection.Application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

/**
 * Parent of every screen: applies the saved theme and the day/night mode when created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and night mode are set before super.onCreate, so the first layout already uses
        // them.
        setTheme(AppConstants.THEMES.get(AppPrefs.getSavedTheme(this)));
        AppCompatDelegate.setDefaultNightMode(nightMode());
        super.onCreate(savedInstanceState);
    }

    /** Saved mode 1 is day, 0 night. */
    private int nightMode() {
        return AppPrefs.getDayNightMode(this) == 1 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
    }

    /** Applies a changed day/night mode at once. */
    public void applyDayNightMode() {
        AppCompatDelegate.setDefaultNightMode(nightMode());
        // applyDayNight makes this activity take the new mode now, rather than at its next
        // creation.
        getDelegate().applyDayNight();
    }

    /** Restarts the activity so that the saved theme shows. */
    public void restartActivity() {
        recreate();
    }
}
