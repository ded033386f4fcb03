package com.FenteTec.OneDirection.CustomClass;

import android.content.Context;

import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

/**
 * Tracks the main screen's sessions: each new session counts as a launch in AppPrefs' launch count.
 */
public class SessionTracker {

    private final Context context;
    private boolean started = false;

    public SessionTracker(Context context) {
        this.context = context;
    }

    /** Counts a launch once per tracker; coming back to the screen is not a new launch. */
    public void startSession() {
        // started belongs to this instance, so a new tracker counts a launch again.
        if (!started) {
            started = true;
            // Read and write are two separate steps, not one atomic update.
            AppPrefs.setLaunchCount(context, AppPrefs.getLaunchCount(context) + 1);
        }
    }

    /** A resumed session is the same launch, so nothing is counted. */
    public void resumeSession() {
    }
}
