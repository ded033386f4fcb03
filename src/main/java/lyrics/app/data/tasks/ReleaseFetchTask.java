package lyrics.app.data.tasks;

import lyrics.app.data.model.ErrorInfo;

/**
 * The albums released on a day and month of any year, a page at a time.
 */
public class ReleaseFetchTask extends ServerCall {
    public interface ReleaseFetchListener {
        void onReleaseResponse(String response, ErrorInfo errorInfo);

        void onReleaseError(String message, ErrorInfo errorInfo);
    }

    /**
     * Must be set before execute; it gets either the answer or the failure text, never both.
     */
    public ReleaseFetchListener listener;

    public ReleaseFetchTask(String day, String month, String categoryId, String page) {
        // All four values are strings, so they reach the query unchanged apart from URL encoding.
        super("releases", false, "day", day, "month", month, "category", categoryId, "page", page);
    }

    @Override
    void onAnswer(String answer) {
        listener.onReleaseResponse(answer, errorInfo);
    }

    @Override
    void onFailure(String message) {
        listener.onReleaseError(message, errorInfo);
    }
}
