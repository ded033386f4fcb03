/*
 * Lists albums read from the local AlbumDatabase by the IDs passed in the launching intent's
 * "ID_LIST" extra, with no network request. onCreate binds views and loads an ad, then initViews
 * reads the IDs and opens the database, and after that populateViews queries it and sets the
 * adapter, so that order must hold. Back, from the system key or the home icon, goes to
 * NavigationDrawerActivity instead of the previous screen.
 */
package com.FenteTec.OneDirection.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.OneDirection.Adapters.AlbumListAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class DirectAlbumListActivity extends BaseActivity {
    ArrayList<Integer> albumIds = new ArrayList<>();
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancle;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    AlbumListAdapter albumAdapter;
    AlbumDatabase database;
    ArrayList<Album> albums;
    private AdView adView;

    private void initViews() {
        // getExtras() returns null when the intent carries no extras, so the screen must be
        // started with an "ID_LIST" integer list.
        albumIds = getIntent().getExtras().getIntegerArrayList("ID_LIST");
        database = new AlbumDatabase(this);
        new AppUtils(this);
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; the list is not reloaded.
                swipe_refresh_song.setRefreshing(false);
            }
        });
    }

    private void populateViews() {
        tv_header_name.setText(R.string.album_list_header);
        iv_back_home.setImageResource(R.drawable.btn_home);
        // setPadding takes pixel values, not dp.
        iv_back_home.setPadding(10, 7, 7, 7);
        iv_search.setVisibility(View.GONE);
        // Uses the IDs and database set in initViews, so it must run after it.
        albums = database.getAlbumsByIds(albumIds);
        showAlbums();
    }

    public void showAlbums() {
        albumAdapter = new AlbumListAdapter(albums, this);
        albumAdapter.getFilter();
        lv_main.setAdapter(albumAdapter);
    }

    @OnClick(R.id.iv_back_home)
    public void setIv_back_home() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing drawer activity forward and clears the
        // activities above it; finish then removes this screen.
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        initViews();
        populateViews();
    }
}
