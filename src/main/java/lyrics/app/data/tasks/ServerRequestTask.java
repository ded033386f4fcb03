package lyrics.app.data.tasks;

/**
 * A page of albums, newest first: limit albums after the first offset.
 */
public class ServerRequestTask extends AlbumCall {
    public ServerRequestTask(String limit, String offset, int flag) {
        // offset is how many albums to skip and limit caps how many come back.
        super("albums", false, flag, "limit", limit, "offset", offset);
    }
}
