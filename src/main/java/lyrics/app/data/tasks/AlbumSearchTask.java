package lyrics.app.data.tasks;

import lyrics.app.data.listener.AlbumTaskListener;

/**
 * The albums whose singer's name contains the given text, a page from offset on.
 */
public class AlbumSearchTask extends ServerCall {
    public AlbumTaskListener listener;
    private final int flag;

    public AlbumSearchTask(String singer, String offset, int flag) {
        super("albums/search", false, "singer", singer, "offset", offset);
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
