package lyrics.app.data.tasks;

/**
 * The songs of an album with their lyrics: a JSON array of {Song_ID, Album_ID, Song_Name, Lyrics}.
 */
public class SongFetchTask extends AlbumCall {
    public SongFetchTask(String albumId, int flag) {
        // albumId is a string here, so the caller converts Album.albumId before asking.
        super("songs", false, flag, "album_id", albumId);
    }
}
