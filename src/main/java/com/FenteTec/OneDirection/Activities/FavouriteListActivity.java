/*
 * Reuses the song-list layout to list the favourite albums. onCreate sets the header, hides
 * search, turns off pull-to-refresh and wires the back arrow. onResume then builds a fresh adapter
 * from the database.
 */
package com.FenteTec.OneDirection.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.db.AlbumDatabase;

import com.FenteTec.OneDirection.Adapters.AlbumListAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lists the albums marked as favourites. They are read again on each resume, so a change made in
 * an album's song list shows on return.
 */
public class FavouriteListActivity extends BaseActivity {
    ListView lv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        AdView adView = findViewById(R.id.ad_view);
        // Loads a banner into the layout's ad view with a default request.
        adView.loadAd(new AdRequest.Builder().build());
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.nav_fav);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        // Pull-to-refresh is turned off here; the list is rebuilt only in onResume.
        findViewById(R.id.swipe_refresh_song).setEnabled(false);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lv_main = findViewById(R.id.lv_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so lv_main is set by the time this runs. A new
        // AlbumDatabase instance and a new adapter replace the old ones on every resume.
        lv_main.setAdapter(new AlbumListAdapter(new AlbumDatabase(this).getFavouriteAlbums(), this));
    }
}
