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

    public Album() {
    }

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
        return albumName + " (" + (releaseDate == null ? "" : releaseDate.substring(0, Math.min(4, releaseDate.length()))) + ")";
    }

    /**
     * The sixteen text fields, in the order of the server's fields after Album_ID.
     */
    public String[] getTexts() {
        return new String[]{albumName, language, actors, artist, releaseDate, rated, runtime, genre, director,
                writer, plot, country, awards, metascore, modifiedDate, updateSongDate};
    }

    public void setTexts(String[] t) {
        albumName = t[0]; language = t[1]; actors = t[2]; artist = t[3]; releaseDate = t[4]; rated = t[5];
        runtime = t[6]; genre = t[7]; director = t[8]; writer = t[9]; plot = t[10]; country = t[11];
        awards = t[12]; metascore = t[13]; modifiedDate = t[14]; updateSongDate = t[15];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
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
