/*
 * Builds and reads the app's SQLite store through SQLiteOpenHelper. onCreate makes six tables
 * once. albumValues and queryAlbums map Album objects to and from rows through the shared
 * ALBUM_COLUMNS list, and the albums and favourites tables both use them. Songs, category dates,
 * more-apps entries and notification texts each have their own plain insert and read methods.
 * Every method asks for the readable or writable database on each call, and each read closes its
 * cursor in a finally block.
 */
package lyrics.app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import lyrics.app.data.model.Album;
import lyrics.app.data.model.AppInfo;
import lyrics.app.data.model.CategoryEntity;
import lyrics.app.data.model.NotificationItem;
import lyrics.app.data.model.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's store: the albums (in the list's own order, newest album first), the favourite
 * albums, the songs of albums, the category refresh date, the more-apps list and the notification
 * texts.
 */
public class AlbumDatabase extends SQLiteOpenHelper {
    /**
     * onCreate, albumValues, queryAlbums and the long insertAlbum all follow this order, and the
     * Album texts are paired with it by position. A column that is added or moved must change all
     * of them together.
     */
    private static final String ALBUM_COLUMNS = "album_name, language, actors, artist, release_date, rated, runtime, genre,"
            + " director, writer, plot, country, awards, metascore, modified_date, update_song_date";
    /**
     * Splitting on a comma followed by any spaces gives the 16 bare names, from "album_name" to
     * "update_song_date".
     */
    private static final String[] ALBUM_TEXTS = ALBUM_COLUMNS.split(", *");
    /**
     * The first entry is the integer id. onCreate and insertApp treat the other eight as text, and
     * getMoreApps reads the columns back by their position here.
     */
    private static final String[] APP_COLUMNS = {"assignapp_id", "assignapp_package", "app_name", "app_package",
            "app_link", "app_icon", "priority_id", "description", "entry_date"};

    public AlbumDatabase(Context context) {
        // The version is fixed at 1, so the schema in onCreate is built only for a database file
        // that does not exist yet.
        super(context, "albums.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Putting " TEXT" before each comma turns "album_name, language" into "album_name TEXT,
        // language TEXT". The appended suffix types the last column.
        String albumTexts = ALBUM_COLUMNS.replace(",", " TEXT,") + " TEXT";
        // The UNIQUE on album_id is what makes insertAlbum's CONFLICT_IGNORE skip duplicates. id
        // is only a row number, used by deleteFirstRecords.
        db.execSQL("CREATE TABLE albums (id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER UNIQUE, " + albumTexts + ")");
        // Keyed by album_id alone, so storing the same album again with CONFLICT_REPLACE
        // overwrites its earlier copy.
        db.execSQL("CREATE TABLE favourites (album_id INTEGER PRIMARY KEY, " + albumTexts + ")");
        db.execSQL("CREATE TABLE songs (song_id INTEGER PRIMARY KEY, album_id INTEGER, title TEXT, album TEXT, artist TEXT, lyrics TEXT)");
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, date TEXT)");
        // The autoincrementing id lets getMoreApps return the apps in the order they were stored.
        db.execSQL("CREATE TABLE more_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, assignapp_id INTEGER, "
                + TextUtils.join(" TEXT, ", Arrays.copyOfRange(APP_COLUMNS, 1, APP_COLUMNS.length)) + " TEXT)");
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, text TEXT)");
    }

    /**
     * Runs only when the constructor's version is higher than the stored one; with version 1 it is
     * never reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * texts must hold at least 16 entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues albumValues(Album album) {
        ContentValues values = new ContentValues();
        values.put("album_id", album.albumId);
        String[] texts = album.getTexts();
        for (int i = 0; i < ALBUM_TEXTS.length; i++) {
            values.put(ALBUM_TEXTS[i], texts[i]);
        }
        return values;
    }

    /**
     * args fill the ? marks in where, in order. The albums table sorts by album_id descending and
     * favourites ascending, so albums 5, 9 and 2 come back as 9, 5, 2 from albums and as 2, 5, 9
     * from favourites.
     */
    private ArrayList<Album> queryAlbums(String table, String where, String... args) {
        ArrayList<Album> albums = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT album_id, " + ALBUM_COLUMNS + " FROM " + table
                + (where == null ? "" : " WHERE " + where) + (table.equals("albums") ? " ORDER BY album_id DESC" : " ORDER BY album_id"), args);
        try {
            while (c.moveToNext()) {
                Album album = new Album();
                album.albumId = c.getInt(0);
                // Column 0 is album_id, so text i is read from column i + 1.
                String[] texts = new String[ALBUM_TEXTS.length];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = c.getString(i + 1);
                }
                album.setTexts(texts);
                albums.add(album);
            }
        } finally {
            c.close();
        }
        return albums;
    }

    /**
     * Stores an album unless one with its id is stored already; returns 1 when the row went in.
     */
    public int insertAlbum(Album album) {
        // A duplicate album_id makes the insert return -1, which becomes 0. Inserting album 42
        // twice gives 1 and then 0.
        return getWritableDatabase().insertWithOnConflict("albums", null, albumValues(album), SQLiteDatabase.CONFLICT_IGNORE) == -1 ? 0 : 1;
    }

    /**
     * Packs the 16 texts in column order and goes through the Album overload, so both ways ignore
     * duplicate ids the same way.
     */
    public int insertAlbum(int albumId, String albumName, String language, String actors, String artist, String releaseDate,
                           String rated, String runtime, String genre, String director, String writer, String plot,
                           String country, String awards, String metascore, String modifiedDate, String updateSongDate) {
        Album album = new Album();
        album.albumId = albumId;
        album.setTexts(new String[]{albumName, language, actors, artist, releaseDate, rated, runtime, genre, director,
                writer, plot, country, awards, metascore, modifiedDate, updateSongDate});
        return insertAlbum(album);
    }

    /**
     * All stored albums, newest album (highest album id) first.
     */
    public ArrayList<Album> getAlbums() {
        return queryAlbums("albums", null);
    }

    /**
     * Favourites and songs are in other tables, so they stay.
     */
    public void deleteAllAlbums() {
        getWritableDatabase().delete("albums", null, null);
    }

    /**
     * Deletes the first n albums of the stored list: the n newest.
     */
    public void deleteFirstRecords(int n) {
        // Uses the same album_id descending order as getAlbums. An n above the row count deletes
        // every album, and 0 deletes none.
        getWritableDatabase().execSQL("DELETE FROM albums WHERE id IN (SELECT id FROM albums ORDER BY album_id DESC LIMIT ?)", new Object[]{n});
    }

    public ArrayList<Album> getAlbumsBySinger(String singer) {
        // The % on both sides matches the name anywhere in artist, ignoring ASCII case, so "one"
        // matches "One Direction". A % or _ inside singer acts as a wildcard.
        return queryAlbums("albums", "artist LIKE ?", "%" + singer + "%");
    }

    public void deleteAlbumsBySinger(String singer) {
        // Uses the same match as getAlbumsBySinger, so it deletes exactly the albums that method
        // returns.
        getWritableDatabase().delete("albums", "artist LIKE ?", new String[]{"%" + singer + "%"});
    }

    public ArrayList<Album> getAlbumsByIds(List<Integer> ids) {
        // Builds one ? per id, so [3, 7] becomes "album_id IN (?,?)" with args "3" and "7". The
        // result comes back newest first, not in list order.
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return queryAlbums("albums", "album_id IN (" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args);
    }

    /**
     * The albums released on this month and day ("MM-dd") of any year.
     */
    public ArrayList<Album> getAlbumsByDate(String monthDay) {
        // substr counts from 1, so position 6 with length 5 takes "MM-dd" out of "yyyy-MM-dd":
        // "2011-11-21" gives "11-21".
        return queryAlbums("albums", "substr(release_date, 6, 5) = ?", monthDay);
    }

    /**
     * The albums whose release day and month are these ("7" or "07"), in any year.
     */
    public ArrayList<Album> getAnniversaryAlbums(String month, String day) {
        // A month of "7" and a day of " 3" become "07-03". Text that is not a number throws
        // NumberFormatException.
        return getAlbumsByDate(String.format(Locale.US, "%02d-%02d", Integer.parseInt(month.trim()), Integer.parseInt(day.trim())));
    }

    /**
     * The stored album with this id, or null.
     */
    public Album getAlbumById(int albumId) {
        // album_id is unique, so the list holds at most one album.
        ArrayList<Album> albums = queryAlbums("albums", "album_id = ?", String.valueOf(albumId));
        return albums.isEmpty() ? null : albums.get(0);
    }

    /**
     * Favourites keep their own copy of the album, so they outlive the reloads of the album table.
     */
    public void setFavourite(Album album, boolean favourite) {
        // Storing replaces the old copy with the album's current texts. Removing needs only
        // album.albumId.
        if (favourite) {
            getWritableDatabase().insertWithOnConflict("favourites", null, albumValues(album), SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            getWritableDatabase().delete("favourites", "album_id = ?", new String[]{String.valueOf(album.albumId)});
        }
    }

    public boolean isFavourite(int albumId) {
        return !queryAlbums("favourites", "album_id = ?", String.valueOf(albumId)).isEmpty();
    }

    public ArrayList<Album> getFavouriteAlbums() {
        return queryAlbums("favourites", null);
    }

    /**
     * Stores a song, replacing the one with its song id.
     */
    public void insertSong(Song song) {
        // song_id is the primary key, so a stored song with that id is replaced whole, lyrics
        // included.
        ContentValues values = new ContentValues();
        values.put("song_id", song.songId);
        values.put("album_id", song.albumId);
        values.put("title", song.title);
        values.put("album", song.album);
        values.put("artist", song.artist);
        values.put("lyrics", song.lyrics);
        getWritableDatabase().insertWithOnConflict("songs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Song> getSongsByAlbum(int albumId) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT song_id, album_id, title, album, artist, lyrics FROM songs WHERE album_id = ? ORDER BY song_id",
                new String[]{String.valueOf(albumId)});
        try {
            while (c.moveToNext()) {
                Song song = new Song();
                song.songId = c.getInt(0);
                song.albumId = c.getInt(1);
                song.title = c.getString(2);
                song.album = c.getString(3);
                song.artist = c.getString(4);
                song.lyrics = c.getString(5);
                songs.add(song);
            }
        } finally {
            c.close();
        }
        return songs;
    }

    /**
     * id is the primary key, so each category keeps a single date.
     */
    public void insertCategory(int id, String date) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        getWritableDatabase().insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The list holds at most one entry; an empty list means no date has been stored for id.
     */
    public ArrayList<CategoryEntity> getCategoryList(int id) {
        ArrayList<CategoryEntity> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT date FROM category WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            while (c.moveToNext()) {
                CategoryEntity category = new CategoryEntity();
                category.date = c.getString(0);
                list.add(category);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * update changes no row when id is absent, so insertCategory must have stored the category
     * first.
     */
    public void updateCategoryDate(int id, String date) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        getWritableDatabase().update("category", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * No column is unique, so storing the list again without deleteAllApps doubles every app.
     */
    public void insertApp(int assignappId, String assignappPackage, String appName, String appPackage, String appLink,
                          String appIcon, String priorityId, String description, String entryDate) {
        // texts starts at APP_COLUMNS[1], so texts[i] goes into column i + 1.
        String[] texts = {assignappPackage, appName, appPackage, appLink, appIcon, priorityId, description, entryDate};
        ContentValues values = new ContentValues();
        values.put(APP_COLUMNS[0], assignappId);
        for (int i = 0; i < texts.length; i++) {
            values.put(APP_COLUMNS[i + 1], texts[i]);
        }
        getWritableDatabase().insert("more_apps", null, values);
    }

    /**
     * The stored apps in the order they were stored.
     */
    public ArrayList<AppInfo> getMoreApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        // The columns come in APP_COLUMNS order, which the getters below rely on.
        Cursor c = getReadableDatabase().rawQuery("SELECT " + TextUtils.join(", ", APP_COLUMNS) + " FROM more_apps ORDER BY id", null);
        try {
            while (c.moveToNext()) {
                AppInfo app = new AppInfo();
                app.assignappId = c.getInt(0);
                app.assignappPackage = c.getString(1);
                app.appName = c.getString(2);
                app.appPackage = c.getString(3);
                app.appLink = c.getString(4);
                app.appIcon = c.getString(5);
                app.priorityId = c.getString(6);
                app.description = c.getString(7);
                app.entryDate = c.getString(8);
                apps.add(app);
            }
        } finally {
            c.close();
        }
        return apps;
    }

    public void deleteAllApps() {
        getWritableDatabase().delete("more_apps", null, null);
    }

    /**
     * Nothing is unique here, so each call adds a row, even for repeated texts.
     */
    public void insertNotificationItem(String title, String text) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("text", text);
        getWritableDatabase().insert("notifications", null, values);
    }

    public ArrayList<NotificationItem> getNotificationItems() {
        ArrayList<NotificationItem> items = new ArrayList<>();
        // The autoincrementing id keeps the items in the order they were inserted.
        Cursor c = getReadableDatabase().rawQuery("SELECT title, text FROM notifications ORDER BY id", null);
        try {
            while (c.moveToNext()) {
                NotificationItem item = new NotificationItem();
                item.title = c.getString(0);
                item.text = c.getString(1);
                items.add(item);
            }
        } finally {
            c.close();
        }
        return items;
    }
}
