package com.FenteTec.OneDirection.Activities;

import lyrics.app.data.model.Album;

/**
 * The song list of the stored album whose id the anniversary notification carries as "M_ID".
 */
public class DirectSongListActivity extends SongListActivity {
    @Override
    protected Album readAlbum() {
        // The intent must carry extras. A missing "M_ID" reads as 0.
        return database.getAlbumById(getIntent().getExtras().getInt("M_ID"));
    }
}
