package lyrics.app.data.tasks;

/**
 * Asks the server for the lyrics of a song (its title, album and artist); the answer comes with
 * flag 1.
 */
public class LyricsRequestTask extends AlbumCall {
    public LyricsRequestTask(String title, String album, String artist) {
        // The flag is always 1 here, whatever the caller needs.
        super("lyrics_request", true, 1, "title", title, "album", album, "artist", artist);
    }
}
