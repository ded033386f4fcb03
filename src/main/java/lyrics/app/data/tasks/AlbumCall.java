package lyrics.app.data.tasks;

import lyrics.app.data.listener.AlbumTaskListener;

/**
 * A server request whose answer goes to an AlbumTaskListener with the caller's flag.
 */
abstract class AlbumCall extends ServerCall {
    /**
     * Must be set before execute, since both callbacks call it without a null check.
     */
    public AlbumTaskListener listener;
    private final int flag;

    /**
     * flag is kept only to be passed back to the listener.
     */
    AlbumCall(String path, boolean post, int flag, String... params) {
        super(path, post, params);
        this.flag = flag;
    }

    @Override
    void onAnswer(String answer) {
        listener.onResult(answer, flag, errorInfo);
    }

    @Override
    void onFailure(String message) {
        listener.onError(message, flag, errorInfo);
    }
}
