/*
 * On a background thread, reads the notification texts bundled as an asset, stores each title and
 * text pair through AlbumDatabase, then marks the data as loaded in AppPrefs. Any exception stops
 * the remaining steps, so the loaded flag is set only when the loop finishes without throwing. The
 * listener is called on the UI thread whether the load succeeded or not.
 */
package lyrics.app.data.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;
import lyrics.app.data.db.AlbumDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The first-run load: the notification texts shipped in the assets (notification_texts.json, an
 * array of {title, text}) go into the database, then the data counts as loaded, then the listener
 * is told.
 */
public class SplashTask extends AsyncTask<Void, Void, Void> {
    public interface SplashTaskListener {
        void onTaskComplete();
    }

    public SplashTaskListener listener;
    private final Context context;

    public SplashTask(Context context) {
        // Only the application context is held, so a passed-in activity is not kept alive while
        // the task runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            InputStream in = context.getAssets().open("notification_texts.json");
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                json.write(buffer, 0, n);
            }
            in.close();
            JsonArrayWrapper items = new JsonArrayWrapper(json.toString("UTF-8"));
            AlbumDatabase database = new AlbumDatabase(context);
            for (int i = 0; i < items.length(); i++) {
                JsonObjectWrapper item = items.getObject(i);
                database.insertNotificationItem(item.optString("title"), item.optString("text"));
            }
            AppPrefs.setDataLoaded(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // listener must be set before execute, because it is called unconditionally, even after a
        // failed load.
        listener.onTaskComplete();
    }
}
