/*
 * Writes a text to a file as UTF-8 on an AsyncTask's background thread, creating missing parent
 * folders first and replacing any earlier content of the file; an IOException is only printed, and
 * no result reaches the caller.
 */
package lyrics.app.data.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a text to a file; a relative name is taken in the external storage folder.
 */
public class ErrorFileWriter extends AsyncTask<Void, Void, Void> {
    private final String name;
    private final String text;

    public ErrorFileWriter(String name, String text) {
        this.name = name;
        this.text = text;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File file = new File(name);
        // A relative name such as logs/err.txt resolves under the external storage root; an
        // absolute name is used unchanged.
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), name);
        }
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
