package lyrics.app.data.model;

/**
 * A song: one of an album's songs with its lyrics from the server, or one of the device's music
 * files (AppUtils.getSongs).
 */
public class Song {
    /**
     * The ids default to 0 and the texts to null until whoever builds the Song sets them.
     */
    public int songId, albumId;
    public String title, album, artist, lyrics;

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getLyrics() {
        return lyrics;
    }
}
