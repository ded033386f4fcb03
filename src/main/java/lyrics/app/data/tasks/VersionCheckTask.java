package lyrics.app.data.tasks;

import android.util.Log;

import lyrics.app.data.model.ErrorInfo;

/**
 * The server's version entry for a package: a JSON array of {VersionCode, VersionDetails,
 * App_Link}, "[]" when there is none.
 */
public class VersionCheckTask extends ServerCall {
    public interface VersionCheckListener {
        void onTaskComplete(String result, ErrorInfo errorInfo);
    }

    /**
     * Must be set before execute; it is called only on success, since a failure is just logged.
     */
    public VersionCheckListener listener;

    public VersionCheckTask(String key, String packageName) {
        super("version", false, "key", key, "package", packageName);
    }

    @Override
    void onAnswer(String answer) {
        listener.onTaskComplete(answer, errorInfo);
    }

    @Override
    void onFailure(String message) {
        Log.w("VersionCheckTask", errorInfo + ": " + message);
    }
}
