package lyrics.app.data.tasks;

import lyrics.app.data.model.ErrorInfo;

/**
 * A page of the apps that the server lists for this app: count apps after the first offset.
 */
public class AppListTask extends ServerCall {
    public interface MoreAppListener {
        void onResultOut(String result, int flag, ErrorInfo errorInfo);

        void onErrorFind(String message, int flag, ErrorInfo errorInfo);
    }

    /**
     * Must be set before execute, because answers and failures reach it with no null check.
     */
    public MoreAppListener listener;
    private final int flag;

    public AppListTask(String key, String packageName, String count, String offset, int flag) {
        // The parameters go into the query in this order, and a null value is sent as an empty
        // string.
        super("apps", false, "key", key, "package", packageName, "count", count, "offset", offset);
        this.flag = flag;
    }

    @Override
    void onAnswer(String answer) {
        listener.onResultOut(answer, flag, errorInfo);
    }

    @Override
    void onFailure(String message) {
        listener.onErrorFind(message, flag, errorInfo);
    }
}
