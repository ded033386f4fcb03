/*
 * Searches albums by singer name. Typing in the autocomplete box fetches suggestions. Submitting,
 * by the keyboard search key or by tapping a suggestion, fetches the first page of albums from the
 * server, or shows cached albums when offline. Server replies arrive in onResult under method code
 * 1 for a new search and 2 for a further page; each album is parsed, added to the shared albums
 * list and written to AlbumDatabase. Scrolling to the end of the list asks for the next page, and
 * the loading flag stops the scroll listener from starting another request while one is pending.
 * onCreate must bind views and run initViews before setupSearchBox, because the listeners use
 * appUtils and progressDialog.
 */
package com.FenteTec.OneDirection.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.tasks.AlbumSearchTask;
import lyrics.app.data.tasks.SuggestionSearchTask;
import lyrics.app.data.listener.AlbumTaskListener;
import lyrics.app.data.listener.SuggestionListener;
import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.ErrorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.OneDirection.Adapters.AlbumListAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Application.MyApplication;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AlbumBySingerActivity extends BaseActivity implements AlbumTaskListener, SuggestionListener {
    /**
     * The input filter rejects an insertion when the inserted text appears as a substring of this
     * string, so typing "#" or "9" is dropped.
     */
    private String invalidCharacters = "~#^|$%&*!-+/*90_={}()@`";
    View footerView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.ac_textview)
    AutoCompleteTextView ac_textview;
    ProgressDialog progressDialog;

    AlbumListAdapter albumAdapter;
    @BindView(R.id.ll_empty_display)
    LinearLayout ll_empty_display;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.lv_album_list)
    ListView listView;
    ArrayAdapter<String> suggestionAdapter;
    AlbumDatabase albumDatabase;
    SuggestionSearchTask suggestionTask;
    JsonArrayWrapper jsonArray;
    JsonObjectWrapper jsonObject;
    MyApplication app;
    AppUtils appUtils;
    LayoutInflater layoutInflater;
    ArrayList<Album> albums;
    InputMethodManager inputMethodManager;
    View focusedView;
    private AdView adView;

    /**
     * Text of the last online search; every page request for it sends this value.
     */
    String query = "";
    /**
     * Counts the albums received so far for query and is sent as the paging value; search() resets
     * it to 0.
     */
    int page = 0;
    /**
     * True while a request is pending, or when paging must stay stopped; the scroll listener only
     * loads more when it is false.
     */
    boolean loading = false;

    List<String> suggestions;

    /**
     * Each keystroke with network starts a new suggestion task, and its reply comes back through
     * onSuggestionsLoaded.
     */
    private void fetchSuggestions(String line) {
        if (appUtils.isNetworkAvailable()) {
            suggestionTask = new SuggestionSearchTask(line);
            suggestionTask.listener = this;
            suggestionTask.execute();
        }
    }

    @OnClick(R.id.iv_search_back)
    public void setBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setClearText() {
        ac_textview.setText("");
    }

    private void search() {
        // Needs at least two characters after trimming; "a " trims to "a", length 1, and only the
        // error snackbar is shown.
        if (ac_textview.getText().toString().trim().length() >= 2) {
            hideKeyboard();
            if (appUtils.isNetworkAvailable()) {
                // query is set only on the online path, so the offline branch below looks up the
                // cache with the query from the previous search.
                query = ac_textview.getText().toString().trim();
                page = 0;
                // Set before the request so the scroll listener cannot start a page-2 load;
                // onResult or onError clears it.
                loading = true;
                loadAlbumsFromServer();
                progressDialog.show();
            } else {
                progressDialog.dismiss();
                loadAlbumsFromDatabase();
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
            }
        } else {
            appUtils.showSnackbar(linearLayout, getResources().getString(R.string.singer_name_error));
        }
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        appUtils = new AppUtils(this);
        albumDatabase = new AlbumDatabase(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        layoutInflater = getLayoutInflater();
        suggestions = new ArrayList<>();
        // Inflated without a parent and kept hidden until a next-page load starts; showAlbumList
        // adds it to the list only once.
        footerView = layoutInflater.inflate(R.layout.footer_listview, null);
        footerView.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
    }

    private void setupSearchBox() {
        albums = new ArrayList<>();
        // Drops typed input that is found in the blocked character set
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted text is matched as one substring, so a pasted "ab" passes
                // while "#" or "{}" is removed; returning null keeps the input unchanged.
                if (source != null && invalidCharacters.contains("" + source)) {
                    return "";
                }
                return null;
            }
        };
        ac_textview.setHint(getResources().getString(R.string.singer_hint));
        ac_textview.setSingleLine(true);
        ac_textview.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ac_textview.setFilters(new InputFilter[]{filter});
        ac_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        ac_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box marks the search idle and sends no suggestion request.
                if (s.toString().trim().length() > 0) {
                    AppConstants.isSearchIdle = false;
                    fetchSuggestions(s.toString().trim());
                } else {
                    AppConstants.isSearchIdle = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadAlbumsFromDatabase() {
        // Replaces the albums list with the cached rows for query; when none are cached, nothing
        // is shown.
        albums = albumDatabase.getAlbumsBySinger(query);
        if (albums.size() > 0) {
            // Setting loading here keeps the scroll listener from paging a list that came from the
            // cache.
            loading = true;
            showAlbumList();
        }
    }

    private void loadMoreAlbums() {
        if (appUtils.isNetworkAvailable()) {
            // The footer spinner shows during the load; onError or a no-record reply hides it
            // again.
            footerView.setVisibility(View.VISIBLE);
            loading = true;
            // Method code 2 makes onResult append to the current list; the page count is sent as a
            // string offset.
            AlbumSearchTask task = new AlbumSearchTask(query, Integer.toString(page), 2);
            task.listener = this;
            task.execute();
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    private void loadAlbumsFromServer() {
        // Method code 1 makes onResult replace both the list and the cached rows for query.
        AlbumSearchTask task = new AlbumSearchTask(query, Integer.toString(page), 1);
        task.listener = this;
        task.execute();
    }

    private void showAlbumList() {
        ac_textview.dismissDropDown();
        listView.setVisibility(View.VISIBLE);
        ll_empty_display.setVisibility(View.GONE);
        // A new adapter wraps the albums list; later pages are added to that same list and the
        // adapter is notified.
        albumAdapter = new AlbumListAdapter(albums, this);
        listView.setAdapter(albumAdapter);
        // Repeated searches call this again, so the check keeps a second footer from being added.
        if (listView.getFooterViewsCount() <= 0)
            listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Loads the next page once the end of the list is visible
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer; for example first 3 + visible 7 == total 10
                // means the end is on screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (!loading) {
                        loadMoreAlbums();
                    }
                }
            }
        });
    }

    /**
     * Text fields that may carry markup or entities pass through Html.fromHtml to become plain
     * text; dates, rating, runtime, genre and similar fields are copied as received.
     */
    private Album parseAlbum(JsonObjectWrapper albumObject) {
        Album album = new Album();
        album.albumId = albumObject.getInt("Album_ID");
        album.albumName = Html.fromHtml(albumObject.optString("Album_Name")).toString();
        album.language = Html.fromHtml(albumObject.optString("Language")).toString();
        album.actors = Html.fromHtml(albumObject.optString("Actors_Actresses")).toString();
        album.artist = Html.fromHtml(albumObject.optString("Artist")).toString();
        album.releaseDate = albumObject.optString("Release_Date");
        album.rated = albumObject.optString("Rated");
        album.runtime = albumObject.optString("Runtime");
        album.genre = albumObject.optString("Genre");
        album.director = Html.fromHtml(albumObject.optString("Director")).toString();
        album.writer = Html.fromHtml(albumObject.optString("Writer")).toString();
        album.plot = Html.fromHtml(albumObject.optString("Plot")).toString();
        album.country = albumObject.optString("Country");
        album.awards = albumObject.optString("Awards");
        album.metascore = albumObject.optString("Metascore");
        album.modifiedDate = albumObject.optString("Modified_Date");
        album.updateSongDate = albumObject.optString("Update_Song_Date");
        return album;
    }

    private void showSuggestions() {
        // The adapter is rebuilt from the current suggestions list on every reply.
        suggestionAdapter = new ArrayAdapter<>(this, R.layout.single_raw_suggestion, suggestions);
        ac_textview.setAdapter(suggestionAdapter);
        ac_textview.showDropDown();
        ac_textview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView puts the chosen text into the box before this listener
                // runs, so search() reads the selected suggestion.
                search();
            }
        });
    }

    private void hideKeyboard() {
        focusedView = getCurrentFocus();
        // getCurrentFocus is null when no view has focus; in that case the keyboard is left as it
        // is.
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onError(String error, int method, ErrorInfo errorInfo) {
        // Clearing loading lets a later scroll retry the page that failed.
        appUtils.reportError(app.getApiKey(), error, "OnError", errorInfo);
        footerView.setVisibility(View.GONE);
        progressDialog.dismiss();
        loading = false;
    }


    @Override
    public void onSuggestionsLoaded(String answer, String typed) {

        Log.d("mSuggestion_task", "response: " + typed);
        try {
            // The suggestion JSON is parsed from the answer, and the typed text is used only to
            // match each entry. When "toplevel" is missing, the old list is cleared but the
            // dropdown is left as it was.
            jsonObject = JsonObjectWrapper.fromXml(answer).getObject("toplevel");
            suggestions.clear();
            if (jsonObject != null) {
                JsonArrayWrapper suggestionArray = jsonObject.getArray("CompleteSuggestion");
                for (int i = 0; i < suggestionArray.length(); i++) {
                    JsonObjectWrapper suggestionObject = suggestionArray.getObject(i);
                    suggestionObject = suggestionObject.getObject("suggestion");
                    String data = suggestionObject.optString("data").toLowerCase();
                    data = appUtils.matchSuggestion(data, typed).trim();
                    if (data.length() > 0)
                        suggestions.add(Html.fromHtml(data).toString());
                }
                if (suggestions.size() > 0) {
                    // LinkedHashSet removes duplicates and keeps first-seen order: ["love","love
                    // you","love"] becomes ["love","love you"].
                    Set<String> set = new LinkedHashSet<>();
                    set.addAll(suggestions);
                    suggestions.clear();
                    suggestions.addAll(set);
                }
                if (suggestions.size() > 0)
                    showSuggestions();
                else
                    ac_textview.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, int method, ErrorInfo errorInfo) {
        progressDialog.dismiss();
        loading = false;
        switch (method) {
            case 1:
                // Compares the whole lowercased body with a quoted string, so a body of "\"No
                // Record Found\"" matches.
                if (result.toLowerCase().equals("\"no record found\"")) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_match_record_found));
                    return;
                }
                try {
                    // A new search replaces both the in-memory list and the cached rows for query
                    // before the fresh albums are inserted.
                    albums.clear();
                    albumDatabase.deleteAlbumsBySinger(query);
                    jsonArray = new JsonArrayWrapper(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getObject(i);
                        if (jsonObject != null) {
                            Album album = parseAlbum(jsonObject);
                            albums.add(album);
                            albumDatabase.insertAlbum(album);
                            // page grows once per album; a first reply of 10 albums makes the next
                            // request send "10".
                            page++;
                        }
                    }
                    showAlbumList();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are reported with the API key and a label naming the stage.
                    appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", errorInfo);
                }
                break;
            case 2:
                if (result.toLowerCase().equals("\"no record found\"")) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_match_record_found));
                    // Set again after the reset at the top, so the scroll listener stops paging
                    // once the server has nothing more.
                    loading = true;
                    footerView.setVisibility(View.GONE);
                    return;
                }
                try {
                    jsonArray = new JsonArrayWrapper(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getObject(i);
                        if (jsonObject != null) {
                            Album album = parseAlbum(jsonObject);
                            albums.add(album);
                            albumDatabase.insertAlbum(album);
                            page++;
                        }
                    }
                    // Saves the first visible position and its pixel top, for example 5 and -30,
                    // so the list reopens with item 5 shifted 30px up after the adapter is
                    // reassigned.
                    int index = listView.getFirstVisiblePosition();
                    View viewIndex = listView.getChildAt(0);
                    int offset = (viewIndex == null) ? 0 : viewIndex.getTop();
                    listView.setAdapter(albumAdapter);
                    albumAdapter.notifyDataSetChanged();
                    listView.setSelectionFromTop(index, offset);
                } catch (Exception e) {
                    e.printStackTrace();
                    appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", errorInfo);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only clears the box; a second press with empty text leaves the
        // screen.
        if (ac_textview.getText().toString().length() > 0) {
            Log.d("mSuggestion_task", "Last type: " + ac_textview.getText().toString());
            ac_textview.setText("");
        } else {
            super.onBackPressed();
            // Leaving the screen marks the shared search flag idle again.
            AppConstants.isSearchIdle = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_by_singer);
        // Binding must come before initViews, which changes the visibility of bound layouts.
        ButterKnife.bind(this);
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        initViews();
        setupSearchBox();
        // Marks the search as active for as long as the screen is open.
        AppConstants.isSearchIdle = false;
    }
}
