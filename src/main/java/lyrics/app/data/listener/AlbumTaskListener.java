package lyrics.app.data.listener;

import lyrics.app.data.model.ErrorInfo;

/**
 * Receives a task's answer, or its failure, with the flag the caller gave the task.
 */
public interface AlbumTaskListener {
    /**
     * flag is the int the caller gave the task, handed back unchanged.
     */
    void onResult(String result, int flag, ErrorInfo errorInfo);

    void onError(String message, int flag, ErrorInfo errorInfo);
}
