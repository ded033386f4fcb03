/*
 * Sends one error report to the server as a POST form of nine named fields through ServerCall and
 * only logs what happens: the server's answer at debug level, or a failure as a warning together
 * with the request it belongs to.
 */
package lyrics.app.data.tasks;

import android.util.Log;

/**
 * Posts one error entry to the server.
 */
public class ErrorLogEntry extends ServerCall {

    public ErrorLogEntry(String key, String type, String app, String className, String message,
                         String request, String url, String device, String version) {
        super("error_log", true, "key", key, "type", type, "app", app, "class", className, "message", message,
                "request", request, "url", url, "device", device, "version", version);
    }

    @Override
    void onAnswer(String answer) {
        Log.d("ErrorLogEntry", answer);
    }

    @Override
    void onFailure(String message) {
        Log.w("ErrorLogEntry", errorInfo + ": " + message);
    }
}
