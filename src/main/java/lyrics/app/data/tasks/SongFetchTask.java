package lyrics.app.data.tasks;

import lyrics.app.data.listener.AlbumTaskListener;

/**
 * The songs of an album with their lyrics: a JSON array of {Song_ID, Album_ID, Song_Name, Lyrics}.
 */
public class SongFetchTask extends ServerCall {
    public AlbumTaskListener listener;
    private final int flag;

    public SongFetchTask(String albumId, int flag) {
        super("songs", false, "album_id", albumId);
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
