/*
 * Lists the albums released on a chosen day and month. onCreate loads a banner ad, binds the views
 * and calls initViews, which sets today's date. It then calls setupDatePicker, which makes the
 * picker listener and does the first load. When online, a ReleaseFetchTask is sent the day, month
 * and category id, and its JSON reply comes back to onReleaseResponse to be parsed into Album
 * objects. When offline, or after a fetch error, albums for the same date are read from
 * AlbumDatabase using an "MM-dd" key. selectedDay and the 1-based selectedMonth drive both
 * sources, while the selectedDate Calendar keeps the picker's 0-based month.
 */
package com.FenteTec.OneDirection.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.tasks.ReleaseFetchTask;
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

import java.util.ArrayList;
import java.util.Calendar;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

public class TodayReleaseActivity extends BaseActivity implements ReleaseFetchTask.ReleaseFetchListener{

    /**
     * Supplies the API key passed to appUtils.reportError.
     */
    MyApplication myApplication;

    //Banner Ad
    private AdView adView;

    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;



    //Global Variables
    ProgressDialog progressDialog;
    AlbumListAdapter releaseAdapter;
    /**
     * Filled either by parsing the server reply or from the database; showReleases always reads
     * this field.
     */
    ArrayList<Album> releases;
    Calendar selectedDate;
    DatePickerDialog.OnDateSetListener dateSetListener;
    AppUtils appUtils;
    JsonArrayWrapper jsonArray;
    JsonObjectWrapper jsonObject;
    AlbumDatabase releaseRepository;
    /**
     * Day of month and 1-based month (January is 1), unlike Calendar.MONTH, which starts at 0.
     */
    int selectedDay;
    int selectedMonth;
    String logTag = "#####";


    //Handle Date Picker
    @OnClick(R.id.tv_pick_date)
    public void ShowDatePicker(){
        // The picker starts at the last chosen date, using the Calendar's 0-based month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(TodayReleaseActivity.this,R.style.date_picker_theme,
                dateSetListener,selectedDate.get(Calendar.YEAR),selectedDate.get(Calendar.MONTH),selectedDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    @OnClick(R.id.iv_search)
    public void change_date(){
        ShowDatePicker();
    }
    @OnClick(R.id.iv_search_back)
    public void setBack(){
        onBackPressed();
    }

    /*
    * Parse Release
    */
    private Album parseRelease(JsonObjectWrapper jsonObject){
        // Name, actors, artist and director go through Html.fromHtml so HTML entities and tags in
        // the reply become plain text; the other text fields are copied as read with optString.
        Album a= new Album();
        a.albumId = jsonObject.getInt("Album_ID");
        a.albumName = Html.fromHtml(jsonObject.optString("Album_Name")).toString();
        a.language = jsonObject.optString("Language");
        a.actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
        a.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
        a.releaseDate = jsonObject.optString("Release_Date");
        a.rated = jsonObject.optString("Rated");
        a.runtime = jsonObject.optString("Runtime");
        a.genre = jsonObject.optString("Genre");
        a.director = Html.fromHtml(jsonObject.optString("Director")).toString();
        a.writer = jsonObject.optString("Writer");
        a.plot = jsonObject.optString("Plot");
        a.country = jsonObject.optString("Country");
        a.awards = jsonObject.optString("Awards");
        a.metascore = jsonObject.optString("Metascore");
        a.modifiedDate = jsonObject.optString("Modified_Date");
        a.updateSongDate = jsonObject.optString("Update_Song_Date");
        return a;
    }

    /*
     * Load releases for the selected date from server.
     */
    private void fetchReleases(){
        // Hides the status layouts first so a message from a previous date does not stay visible.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        if(appUtils.isNetworkAvailable()){
            progressDialog.show();
            // Day and month are sent without padding, e.g. "5" and "3" for 5 March; the last
            // argument is always "0".
            ReleaseFetchTask task = new ReleaseFetchTask(Integer.toString(selectedDay),Integer.toString(selectedMonth),
                    Integer.toString(AppConstants.CATEGORY_ID),Integer.toString(0));
            task.listener=this;
            task.execute();
        }else{
            //No Connection. Show No Internet Label
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            // This branch is reached only if the connection is gone by this point, since the
            // callers check the network first.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
    /* Load data from database
     */
    private void loadReleasesForDate(){
        // Pads both parts to two digits: month 3 and day 5 give "03-05", and month 11 and day 12
        // give "11-12". This local string hides the selectedDate Calendar field.
        String selectedDate = ((selectedMonth<10)?"0"+selectedMonth:selectedMonth)+"-"+
                ((selectedDay<10)?"0"+selectedDay:selectedDay);
        Log.e(logTag,"Dates: "+selectedDate);
        releases = releaseRepository.getAlbumsByDate(selectedDate);
        showReleases();
    }

    //Show Movies
    private void showReleases(){
        try {
            // A null or empty list shows the no-release layout; otherwise a new adapter replaces
            // the old one.
            if (releases != null && releases.size() > 0 ){
                ll_no_release.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                releaseAdapter = new AlbumListAdapter(releases,this);
                listView.setAdapter(releaseAdapter);
            }else{
                //Show No Movie Layout
                showNoReleases();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showNoReleases(){
        ll_no_release.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    private void initViews(){
        myApplication=(MyApplication)getApplication();
        // Pull-to-refresh is turned off; the layout is only shown or hidden as the list container.
        swipeRefreshLayout.setEnabled(false);
        appUtils = new AppUtils(this);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        releaseRepository = new AlbumDatabase(this);
        tv_header_name.setText(getResources().getString(R.string.today_release_header));



        selectedDate = Calendar.getInstance();
        final  Calendar calendar = Calendar.getInstance();
        selectedDay=calendar.get(Calendar.DATE);
        // Calendar.MONTH is 0-based, so March gives 2 and is stored as 3.
        selectedMonth=calendar.get(Calendar.MONTH)+1;



        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        listView.setDivider(null);
        iv_search.setImageResource(R.drawable.vac_moive_calender);
        iv_search_back.setImageResource(R.drawable.vac_arrow_back);
    }

    private void setupDatePicker(){
        // The picker gives a 0-based month; the Calendar keeps it as given, while selectedMonth
        // stores month+1 for the fetch and the database key.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                selectedDate.set(Calendar.YEAR,year);
                selectedDate.set(Calendar.MONTH,month);
                selectedDate.set(Calendar.DATE,dayOfMonth);
                selectedDay = dayOfMonth;
                selectedMonth=month+1;
                if(appUtils.isNetworkAvailable()){
                    fetchReleases();
                }else{
                    //No Network Connection, Try to Load Data from DB
                    loadReleasesForDate();
                }
            }
        };

        // Initial load for today's date; needs initViews to have set appUtils, the progress
        // dialog, the repository and the date fields.
        if(appUtils.isNetworkAvailable()){
            fetchReleases();
        }else{
            //No Network Connection, Try to Load Data from DB
            loadReleasesForDate();
        }
    }

    /*
    * Json Response
    */
    @Override
    public void onReleaseResponse(String response,ErrorInfo errorInfo){
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        // The server marks an empty result with this exact JSON-quoted string, which is not an
        // array, so it is handled before parsing.
        if (response.equals("\"No Record Found\"")) {
            showNoReleases();
            return;
        }
        try {
            releases = new ArrayList<>();
            jsonArray = new JsonArrayWrapper(response);
            for (int i = 0; i < jsonArray.length(); ++i) {
                jsonObject = jsonArray.getObject(i);
                // Null array entries are skipped. A parse failure shows the no-release view and
                // reports the error under the "OnResponse" tag.
                if(jsonObject!=null){
                    Album a = parseRelease(jsonObject);
                    releases.add(a);
                }
            }
            showReleases();
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showNoReleases();
            swipeRefreshLayout.setRefreshing(false);
            //Log the error
            appUtils.reportError(myApplication.getApiKey(),e.toString(),"OnResponse",errorInfo);
        }
    }
    @Override
    public void onReleaseError(String message,ErrorInfo errorInfo){
        progressDialog.dismiss();
        appUtils.reportError(myApplication.getApiKey(),message,"OnErrorReceive",errorInfo);
        // After reporting the failure, falls back to releases stored locally for the same date.
        loadReleasesForDate();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        ButterKnife.bind(this);
        initViews();
        // initViews must run first because setupDatePicker starts the first load, which uses the
        // fields set there.
        setupDatePicker();
    }
}
