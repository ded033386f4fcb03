/*
 * Lists albums as numbered rows showing name, genre and artist, and opens SongListActivity for a
 * tapped album, showing an interstitial ad first when one is loaded. A tap either starts the
 * activity at once or records the row in selectedPosition and shows the ad. The ad listener then
 * requests the next ad and starts the activity with that position after the ad closes. getFilter
 * replaces the displayed albums list with the albums that match a keyword, scanning the list
 * captured on the first filter run.
 */
package com.FenteTec.OneDirection.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.SongListActivity;
import com.FenteTec.OneDirection.CustomClass.tutorial.TutorialBuilder;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import lyrics.app.data.model.Album;

public class AlbumListAdapter extends BaseAdapter {
    public InterstitialAd interstitialAd;
    /**
     * Row tapped while an ad was shown; read by onAdClosed after the user dismisses the ad.
     */
    int selectedPosition;
    public Context context;
    private ArrayList<Album> albums, filteredAlbums;
    private AppUtils utilities;
    /**
     * Scratch fields that every getView call overwrites.
     */
    private String genre, lineNumber;

    public AlbumListAdapter(ArrayList<Album> albums, final Activity context) {
        this.albums = albums;
        this.context = context;
        utilities = new AppUtils(context);
        TutorialBuilder.init(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The album extra is read from the current albums list, which may be a filtered list by
        // the time the ad closes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadNewAd();
                Intent songIntent = new Intent(context, SongListActivity.class);
                songIntent.putExtra("Position", selectedPosition);
                Bundle b = new Bundle();
                b.putParcelable("AlbumList", AlbumListAdapter.this.albums.get(selectedPosition));
                songIntent.putExtras(b);
                context.startActivity(songIntent);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence keywords) {
                FilterResults results = new FilterResults();
                ArrayList<Album> filteredList = new ArrayList<Album>();

                if (filteredAlbums == null) {
                    // Captured once: later runs keep scanning this first list while publishResults
                    // replaces albums, so a wider keyword after a narrow one finds the dropped
                    // albums again.
                    filteredAlbums = albums;
                }
                // keep the albums whose name, genre or artist contains the keywords
                if (keywords != null) {
                    if (filteredAlbums != null && filteredAlbums.size() > 0) {
                        for (Album item : filteredAlbums) {
                            if (item.getName().toLowerCase().contains(keywords.toString())
                                    || item.getGenre().toLowerCase().contains(keywords.toString())
                                    || item.getArtist().toLowerCase().contains(keywords.toString())) {
                                filteredList.add(item);
                            }
                        }
                    }
                    results.values = filteredList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no match the list keeps its previous contents instead of going empty, so a
                // keyword that matches nothing leaves the last result on screen.
                if (((List) results.values).size() > 0) {
                    albums = (ArrayList<Album>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    public void loadNewAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read albums directly, so no item data is exposed through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on each call; the recycled view argument is not used.
        final View rowView = inflater.inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout ll_main = rowView.findViewById(R.id.ll_main_single_raw);
        TextView tv_name = rowView.findViewById(R.id.tv_single_raw);
        TextView tv_year = rowView.findViewById(R.id.tv_artist_year);
        TextView tv_lineNumber = rowView.findViewById(R.id.tv_line_number);

        // If the genre lookup throws, the name shows null as its genre.
        try {
            // The genre text shown in brackets after the name comes from utilities, given the
            // album's genre value.
            genre = utilities.getGenreName(albums.get(position).getGenre());
        } catch (Exception e) {
            genre = null;
            e.printStackTrace();
        }
        // Row numbers are one-based: position 0 shows 1.
        lineNumber = String.valueOf(position + 1);
        tv_lineNumber.setText(lineNumber);
        tv_name.setText(albums.get(position).getName() + " (" + genre + ")");
        tv_year.setText(albums.get(position).getArtist());

        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ad ready, the activity starts at once with the same extras that
                // onAdClosed would send.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Stored for onAdClosed, which runs only after the shown ad is dismissed.
                    selectedPosition = position;
                } else {

                    Intent songIntent = new Intent(context, SongListActivity.class);
                    songIntent.putExtra("Position", position);
                    Bundle b = new Bundle();
                    b.putParcelable("AlbumList", albums.get(position));
                    songIntent.putExtras(b);
                    context.startActivity(songIntent);
                }
            }
        });

        return rowView;
    }
}
