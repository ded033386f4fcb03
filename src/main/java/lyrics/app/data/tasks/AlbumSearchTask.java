package lyrics.app.data.tasks;

/**
 * The albums whose singer's name contains the given text, a page from offset on.
 */
public class AlbumSearchTask extends AlbumCall {
    public AlbumSearchTask(String singer, String offset, int flag) {
        // Sent as a GET with singer and offset URL-encoded in the query; a null value goes as
        // empty.
        super("albums/search", false, flag, "singer", singer, "offset", offset);
    }
}
