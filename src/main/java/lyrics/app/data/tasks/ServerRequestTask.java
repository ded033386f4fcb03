package lyrics.app.data.tasks;

import lyrics.app.data.listener.AlbumTaskListener;

/**
 * A page of albums, newest first: limit albums after the first offset.
 */
public class ServerRequestTask extends ServerCall {
    public AlbumTaskListener listener;
    private final int flag;

    public ServerRequestTask(String limit, String offset, int flag) {
        super("albums", false, "limit", limit, "offset", offset);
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
