/*
 * Turns name/value pairs into a URL-encoded form, sends it over HttpURLConnection on the
 * background thread and reads the whole body as UTF-8, then hands the outcome to a subclass on the
 * UI thread. doInBackground does not throw on an IOException; it stores it in failure, and
 * onPostExecute uses that field alone to choose between onAnswer and onFailure. errorInfo is set
 * once the URL is built, so both callbacks can name the request.
 */
package lyrics.app.data.tasks;

import android.os.AsyncTask;

import com.FenteTec.OneDirection.UtilityClass.AppConstants;

import lyrics.app.data.model.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One request to the app's server at AppConstants.BASE_URL + path: a GET with the parameters in
 * the query, or a POST of them as a form. The answer's text goes to onAnswer, a failure to
 * onFailure; errorInfo names the request either way.
 */
abstract class ServerCall extends AsyncTask<Void, Void, String> {
    private final String path;
    private final boolean post;
    private final String[] params;
    /**
     * Only the catch in doInBackground sets this; onPostExecute reads it after the background work
     * has ended.
     */
    private Exception failure;
    ErrorInfo errorInfo;

    /**
     * @param params names and values in turn
     */
    ServerCall(String path, boolean post, String... params) {
        this.path = path;
        this.post = post;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = AppConstants.BASE_URL + path;
        try {
            StringBuilder form = new StringBuilder();
            // Params are read two at a time, so {"singer","Ann","offset","0"} gives
            // singer=Ann&offset=0, and a null value is sent as an empty one, so q with null gives
            // q=.
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            // A GET carries the form in the query. A POST leaves the URL bare and writes the form
            // as the request body below.
            if (!post) {
                url += "?" + form;
            }
            errorInfo = new ErrorInfo(getClass().getSimpleName(), url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any final status other than 200, such as 204 or 500, becomes an IOException, so it
            // reaches onFailure and not onAnswer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            failure = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        // A successful call never sets failure, so onAnswer receives the body text even when that
        // text is empty.
        if (failure == null) {
            onAnswer(answer);
        } else {
            onFailure(failure.toString());
        }
    }

    abstract void onAnswer(String answer);

    abstract void onFailure(String message);
}
