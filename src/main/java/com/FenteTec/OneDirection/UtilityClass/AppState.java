package com.FenteTec.OneDirection.UtilityClass;

/**
 * State shared by the screens while the app runs: whether the main screen must reload its albums.
 */
public class AppState {

    private static AppState instance;
    /**
     * Starts false, and is not kept across restarts.
     */
    private boolean reloadNeeded = false;

    /**
     * synchronized so that two threads asking first cannot create two instances.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public boolean isReloadNeeded() {
        return reloadNeeded;
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }
}
