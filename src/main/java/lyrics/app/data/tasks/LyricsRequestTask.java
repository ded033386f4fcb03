package lyrics.app.data.tasks;

import lyrics.app.data.listener.AlbumTaskListener;

/**
 * Asks the server for the lyrics of a song (its title, album and artist); the answer comes with
 * flag 1.
 */
public class LyricsRequestTask extends ServerCall {
    public AlbumTaskListener listener;

    public LyricsRequestTask(String title, String album, String artist) {
        super("lyrics_request", true, "title", title, "album", album, "artist", artist);
    }

    @Override
    void onAnswer(String answer) {
        listener.onResult(answer, 1, errorInfo);
    }

    @Override
    void onFailure(String message) {
        listener.onError(message, 1, errorInfo);
    }
}
