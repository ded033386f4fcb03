package lyrics.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album as the server sends it (Album_ID, Album_Name, ...) and as AlbumDatabase stores it.
 * Release dates are "yyyy-MM-dd".
 */
public class Album implements Parcelable {
    public int albumId;
    public String albumName, language, actors, artist, releaseDate, rated, runtime, genre, director,
            writer, plot, country, awards, metascore, modifiedDate, updateSongDate;

    public int getAlbumId() {
        return albumId;
    }

    public String getName() {
        return albumName;
    }

    public String getGenre() {
        return genre;
    }

    public String getArtist() {
        return artist;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * The album's name with its release year, "Name (2011)".
     */
    public String getReleaseInfo() {
        // Takes the first four characters of releaseDate, or all of it if shorter. A null date
        // gives "Name ()", and "2011-05-20" gives "Name (2011)".
        return albumName + " (" + (releaseDate == null ? "" : releaseDate.substring(0, Math.min(4, releaseDate.length()))) + ")";
    }

    /**
     * The sixteen text fields, in the order of the server's fields after Album_ID.
     */
    public String[] getTexts() {
        // This order is also the parcel order and the order setTexts reads, so change all of them
        // together.
        return new String[]{albumName, language, actors, artist, releaseDate, rated, runtime, genre, director,
                writer, plot, country, awards, metascore, modifiedDate, updateSongDate};
    }

    /**
     * Sets the sixteen text fields from an array in the order of getTexts().
     */
    public void setTexts(String[] texts) {
        // texts must hold at least sixteen entries, or this throws ArrayIndexOutOfBoundsException.
        albumName = texts[0];
        language = texts[1];
        actors = texts[2];
        artist = texts[3];
        releaseDate = texts[4];
        rated = texts[5];
        runtime = texts[6];
        genre = texts[7];
        director = texts[8];
        writer = texts[9];
        plot = texts[10];
        country = texts[11];
        awards = texts[12];
        metascore = texts[13];
        modifiedDate = texts[14];
        updateSongDate = texts[15];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        // albumId goes before the text array, and createFromParcel reads them back in this same
        // order.
        dest.writeStringArray(getTexts());
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album album = new Album();
            album.albumId = in.readInt();
            album.setTexts(in.createStringArray());
            return album;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
