package lyrics.app.data.listener;

import lyrics.app.data.model.Song;

/**
 * Told which song the user picked.
 */
public interface SongListener {
    /**
     * Gets the Song object itself, whichever source it came from.
     */
    void onSongSelected(Song song);
}
