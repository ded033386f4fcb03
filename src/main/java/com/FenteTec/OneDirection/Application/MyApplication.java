package com.FenteTec.OneDirection.Application;

import android.app.Application;

/**
 * The app's Application class. It holds the key that the server requests and error reports send.
 */
public class MyApplication extends Application {

    /**
     * A fixed string; every caller of getApiKey sends this same value.
     */
    private static final String API_KEY = "OneDirectionLyrics";

    public String getApiKey() {
        return API_KEY;
    }
}
