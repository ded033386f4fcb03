package lyrics.app.data.tasks;

import android.content.Context;
import android.util.Log;

import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

/**
 * The start-up version check: VersionCheckTask's request, whose answer (version code, details and
 * link; the last entry wins) is stored in AppPrefs, after which the update counts as checked.
 */
public class UpdateCheckTask extends ServerCall {
    private final Context context;

    public UpdateCheckTask(String key, String packageName, Context context) {
        // Same path and parameters as VersionCheckTask, but here the answer is stored instead of
        // passed on.
        super("version", false, "key", key, "package", packageName);
        this.context = context.getApplicationContext();
    }

    @Override
    void onAnswer(String answer) {
        try {
            JsonArrayWrapper versions = new JsonArrayWrapper(answer);
            // Every entry overwrites the same three prefs, so the last one stays. An empty "[]"
            // stores nothing but still marks the update as checked.
            for (int i = 0; i < versions.length(); i++) {
                JsonObjectWrapper version = versions.getObject(i);
                AppPrefs.setVersionCode(context, version.optString("VersionCode"));
                AppPrefs.setVersionDetails(context, version.optString("VersionDetails"));
                AppPrefs.setAppLink(context, version.optString("App_Link"));
            }
            AppPrefs.setUpdateChecked(context, true);
        } catch (RuntimeException e) {
            // If parsing throws, setUpdateChecked is skipped and the update stays unchecked.
            Log.w("UpdateCheckTask", errorInfo + ": " + e);
        }
    }

    @Override
    void onFailure(String message) {
        Log.w("UpdateCheckTask", errorInfo + ": " + message);
    }
}
