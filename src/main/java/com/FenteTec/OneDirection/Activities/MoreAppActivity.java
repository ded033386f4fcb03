/*
 * Shows a list of other apps and opens a store link when one of their cards is tapped. The list
 * comes from a local database when it has rows, and is otherwise fetched in pages over the
 * network. onCreate binds the views, initState prepares helpers and asks for storage permission,
 * and loadData either builds the screen from stored rows or starts a fetch. Answers come back
 * through onResultOut or onErrorFind: request type 1 replaces the whole list and database, and
 * type 2 appends a page. setupLayout picks a scrolling grid for more than five apps and a fixed
 * one-to-five card layout otherwise, and appList, pageOffset and loading are shared across all
 * these steps.
 */
package com.FenteTec.OneDirection.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.FenteTec.OneDirection.Adapters.MoreAppRvAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Application.MyApplication;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.AppInfo;
import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.tasks.AppListTask;

/**
 * Set as the listener of each AppListTask it starts, so answers arrive in onResultOut and
 * onErrorFind together with the request type that was passed in.
 */
public class MoreAppActivity extends BaseActivity implements AppListTask.MoreAppListener {

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Refresh layout inside the inflated card layout. It stays null until bindCardOne finds it,
     * which is why both result callbacks check it before stopping its spinner.
     */
    SwipeRefreshLayout moreAppRefresh;

    AppUtils appUtils;
    /**
     * The list on screen. The grid adapter is given this same object, so appends made by request
     * type 2 show after notifyDataSetChanged, while type 1 assigns a new list and rebuilds the
     * layout.
     */
    ArrayList<AppInfo> appList;
    AlbumDatabase dbHelper;
    JsonObjectWrapper jsonItem;
    ProgressDialog progressDialog;
    JsonArrayWrapper jsonArray;
    /**
     * getSpanCount overwrites this with 4 in portrait or 6 in landscape.
     */
    int spanCount = 251;
    /**
     * Number of apps already held, sent as the offset of the next page request. Example: 12 stored
     * rows set it to 12 in loadData, so the next page starts at 12, and every parsed item adds
     * one.
     */
    int pageOffset = 0;
    int expandedCardWidth;
    int cardWidth;
    /**
     * True while a page request is in flight, or after the server reported no more records. The
     * scroll listener starts no new page while it is set.
     */
    boolean loading = false;
    MoreAppRvAdapter adapter;
    MyApplication application;
    /**
     * Decides whether a card loads its saved icon file or loads from ICON_URL, and is passed to
     * the grid adapter when it is created.
     */
    Boolean storageGranted = false;
    /**
     * Sent with the permission request and with the settings intent, and matched by the case 123
     * label in onRequestPermissionsResult.
     */
    private int storageRequestCode = 123;

    /**
     * Positions in appList shown by cards one to five. OnCardClick uses the same positions as
     * literals.
     */
    int firstIndex = 0;
    int secondIndex = 1;
    int thirdIndex = 2;
    int fourthIndex = 3;
    int fifthIndex = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        // Views must be bound before initState and loadData touch them.
        ButterKnife.bind(this);
        // initState must run first, because loadData uses dbHelper, appUtils and progressDialog.
        initState();
        loadData();
    }

    @OnClick({R.id.iv_back_home, R.id.btn_back})
    public void setHomeBack() {
        onBackPressed();
    }

    @OnClick({R.id.btn_retry_internet, R.id.btn_retry_data})
    public void setRetry() {
        loadData();
    }

    private void initState() {

        application = (MyApplication) getApplication();
        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);
        appUtils = new AppUtils(this);
        // The dialog covers first loads and page loads. Swipe refreshes show only their own
        // spinner.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        dbHelper = new AlbumDatabase(this);
        // The current permission state is read first so cards can use saved icons at once. The
        // request is still sent on every creation, and its answer arrives in
        // onRequestPermissionsResult under storageRequestCode.
        storageGranted = appUtils.hasStoragePermission(this);
        AppUtils.requestStoragePermission(this, storageRequestCode);
    }

    private void loadData() {

        // Every error view is hidden first so that a retry starts from the list view.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        appList = dbHelper.getMoreApps();

        // Stored rows are shown without any network call, and pageOffset is set to their count so
        // later pages continue after them.
        if (appList.size() > 0) {
            pageOffset = appList.size();
            setupLayout();
        } else {
            if (appUtils.isNetworkAvailable()) {
                // With an empty database, a type 1 fetch starts at the current pageOffset.
                progressDialog.show();
                AppListTask task = new AppListTask(application.getApiKey(), getPackageName(), String.valueOf(AppConstants.PAGE_SIZE),
                        String.valueOf(pageOffset), 1);
                task.listener = this;
                task.execute();
            } else {
                // Offline with nothing stored, only the no-internet view shows.
                ll_no_internet.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }

        // This runs on every loadData call. SwipeRefreshLayout keeps a single listener, so a retry
        // replaces the listener rather than adding another.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appUtils.isNetworkAvailable()) {
                    // Refresh restarts at offset 0 with type 1, so onResultOut clears the database
                    // and rebuilds the list from the first page.
                    pageOffset = 0;
                    AppListTask task = new AppListTask(application.getApiKey(), getPackageName(), String.valueOf(AppConstants.PAGE_SIZE),
                            String.valueOf(pageOffset), 1);
                    task.listener = MoreAppActivity.this;
                    task.execute();
                } else {
                    // Offline, only the spinner is stopped and the current list stays.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void loadMore() {

        // Offline this does nothing and leaves loading false, so a later scroll tries again. Type
        // 2 makes onResultOut append instead of replace.
        if (appUtils.isNetworkAvailable()) {
            progressDialog.show();
            loading = true;
            AppListTask task = new AppListTask(application.getApiKey(), getPackageName(), String.valueOf(AppConstants.PAGE_SIZE),
                    String.valueOf(pageOffset), 2);
            task.listener = this;
            task.execute();
        }
    }

    private void setupLayout() {

        // More than five apps use the grid, and one to five use the fixed card layouts.
        if (appList.size() > 5) {

            swipeRefreshLayout.setVisibility(View.VISIBLE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            double width = displaymetrics.widthPixels;
            double spanCount = getSpanCount();
            // Card width is the screen width divided by spanCount plus 0.8. Example: 1080 px in
            // portrait gives 1080 / 4.8 = 225 px, and the expanded width is 225 + 225 / 2 = 337
            // px.
            cardWidth = (int) (width / (spanCount + 0.8));
            expandedCardWidth = cardWidth + (cardWidth / 2);

            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), getSpanCount());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives storageGranted only here, so setupLayout is run again after a
            // permission change to pass the new value.
            adapter = new MoreAppRvAdapter(this, appList, storageGranted, cardWidth, expandedCardWidth);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // A page is requested once the count of laid-out children plus the last
                    // visible position reaches the item count. Example: 8 children, last visible
                    // position 12 and 20 items gives 20 >= 20, so loadMore runs.
                    if (visibleItemCount + lastVisibleItem >= totalItemCount) {
                        // findLastVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when
                        // nothing is laid out, and that case requests nothing.
                        if (lastVisibleItem >= 0) {
                            // This stops repeated requests while one is in flight, and after the
                            // end of the data has been reported.
                            if (!loading) {
                                loadMore();
                            }
                        }
                    }
                }
            });

        } else {

            // Five apps or fewer are shown as fixed cards
            swipeRefreshLayout.setVisibility(View.GONE);
            // Exceptions from inflating or binding are only printed, which leaves the screen
            // without cards.
            try {
                // Size 0 matches no case, so an empty list shows nothing in this branch.
                switch (appList.size()) {

                    case 1:
                        viewStub.setLayoutResource(R.layout.more_app_one);
                        // A ViewStub can inflate only once and leaves its parent when it does.
                        // This check skips inflation on later calls, and the bind methods then
                        // find views in the layout already inflated.
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindCardOne();
                        break;

                    case 2:
                        viewStub.setLayoutResource(R.layout.more_app_two);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindCardTwo();
                        break;

                    case 3:
                        viewStub.setLayoutResource(R.layout.more_app_three);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindCardThree();
                        break;

                    case 4:
                        viewStub.setLayoutResource(R.layout.more_app_four);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindCardFour();
                        break;

                    case 5:
                        viewStub.setLayoutResource(R.layout.more_app_five);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindCardFive();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks the column count for the current orientation, stores it in the spanCount field and
     * returns it.
     */
    private int getSpanCount() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 4;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        }
        return spanCount;
    }

    /**
     * Each card id maps to a fixed list position, from card_1 at index 0 through card_5 at index
     * 4. The store link is the rate_us_link string followed by that app's package, and other ids
     * return without starting anything. Exceptions, such as no app able to open the link, are only
     * printed.
     */
    public void OnCardClick(View view) {
        try {
            Intent rateIntent = null;
            String rateUrl;
            switch (view.getId()) {

                case R.id.card_1:
                    rateUrl = getString(R.string.rate_us_link) + appList.get(0).getAppPackage();
                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
                    break;
                case R.id.card_2:
                    rateUrl = getString(R.string.rate_us_link) + appList.get(1).getAppPackage();
                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
                    break;
                case R.id.card_3:
                    rateUrl = getString(R.string.rate_us_link) + appList.get(2).getAppPackage();
                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
                    break;
                case R.id.card_4:
                    rateUrl = getString(R.string.rate_us_link) + appList.get(3).getAppPackage();
                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
                    break;
                case R.id.card_5:
                    rateUrl = getString(R.string.rate_us_link) + appList.get(4).getAppPackage();
                    rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl));
                    break;
                default:
                    return;
            }
            startActivity(rateIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResultOut(String result, int requestType, ErrorInfo errorInfo) {

        // Every answer first restores the list view, closes the progress dialog and stops both
        // spinners. loading goes false so that scrolling can ask again.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (moreAppRefresh != null) {
            moreAppRefresh.setRefreshing(false);
        }

        switch (requestType) {

            case 1:
                try {
                    // The server signals an empty result with a quoted JSON string, matched here
                    // without regard to case. loading is then set true so the scroll listener asks
                    // for nothing more.
                    if (result.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
                        loading = true;
                        ll_no_record.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        // Parsing happens before anything is cleared, so an answer that fails to
                        // parse keeps the stored rows. A failure inside the loop leaves only the
                        // rows inserted so far.
                        jsonArray = new JsonArrayWrapper(result);
                        appList = new ArrayList<>();
                        appList.clear();
                        dbHelper.deleteAllApps();
                        appUtils.clearCache();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.getObject(i);

                            // Null entries are skipped and do not advance pageOffset.
                            if (jsonItem != null) {
                                AppInfo info = new AppInfo();
                                info.assignappId = (jsonItem.optInt("Assignapp_ID"));
                                info.assignappPackage = (jsonItem.optString("Assignapp_Package"));
                                info.appName = (jsonItem.optString("App_Name"));
                                info.appPackage = (jsonItem.optString("App_Package"));
                                info.appLink = (jsonItem.optString("App_Link"));
                                info.appIcon = (jsonItem.optString("App_Icon"));
                                info.priorityId = (jsonItem.optString("PriorityID"));
                                info.description = (jsonItem.optString("Description"));
                                info.entryDate = (jsonItem.optString("EntryDate"));
                                // Each app is stored and added in server order, and pageOffset
                                // counts it. A refresh from 0 therefore ends with pageOffset equal
                                // to the number of apps received.
                                dbHelper.insertApp(info.assignappId, info.assignappPackage, info.appName, info.appPackage, info.appLink, info.appIcon, info.priorityId, info.description, info.entryDate);
                                appList.add(info);
                                pageOffset++;
                            }
                        }
                        if (appList != null) {
                            // setupLayout builds a new grid adapter or card layout from the
                            // replaced list.
                            setupLayout();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    appUtils.reportError(application.getApiKey(), ex.toString(), "OnResultOut", errorInfo);
                    // A failed parse is reported with the task's ErrorInfo and turns the screen
                    // into the no-data view.
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;

            // Request type 2 appends a page to the existing list and database without clearing
            // anything. The grid's adapter, which holds that list, then shows the longer list.
            case 2:
                try {
                    if (result.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
                        // At the end of the data, loading stays true, so no more pages are
                        // requested until the next answer resets it.
                        loading = true;
                    } else {

                        jsonArray = new JsonArrayWrapper(result);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonItem = jsonArray.getObject(i);

                            if (jsonItem != null) {
                                AppInfo info = new AppInfo();
                                info.assignappId = (jsonItem.optInt("Assignapp_ID"));
                                info.assignappPackage = (jsonItem.optString("Assignapp_Package"));
                                info.appName = (jsonItem.optString("App_Name"));
                                info.appPackage = (jsonItem.optString("App_Package"));
                                info.appLink = (jsonItem.optString("App_Link"));
                                info.appIcon = (jsonItem.optString("App_Icon"));
                                info.priorityId = (jsonItem.optString("PriorityID"));
                                info.description = (jsonItem.optString("Description"));
                                info.entryDate = (jsonItem.optString("EntryDate"));
                                dbHelper.insertApp(info.assignappId, info.assignappPackage, info.appName, info.appPackage, info.appLink, info.appIcon, info.priorityId, info.description, info.entryDate);
                                appList.add(info);
                                pageOffset++;
                            }
                        }
                        // adapter is set by this point, because type 2 requests start only from
                        // the grid's scroll listener in setupLayout.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed page is reported, and the list and views stay as they were.
                    appUtils.reportError(application.getApiKey(), ex.toString(), "OnResultOut", errorInfo);
                }
                break;
        }
    }

    /**
     * Only a failed full reload (type 1) shows the no-data view. A failed page load leaves the
     * current list on screen, and loading stays unchanged here. Both refresh spinners stop.
     */
    @Override
    public void onErrorFind(String message, int requestType, ErrorInfo errorInfo) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        swipeRefreshLayout.setRefreshing(false);
        if (moreAppRefresh != null) {
            moreAppRefresh.setRefreshing(false);
        }
        // The error is reported for both request types before the type check.
        appUtils.reportError(application.getApiKey(), message, "OnErrorFind", errorInfo);

        if (requestType == 1) {
            ll_no_data.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds card one and gives the card layout its own refresh listener, which works like the
     * grid's: offset 0, request type 1, and only the spinner stopped when offline. Every larger
     * card layout calls this first through the chain of binders.
     */
    private void bindCardOne() {

        ImageView ivImage1 = findViewById(R.id.iv_app_image_1);
        TextView tvAppName1 = findViewById(R.id.tv_app_name_1);
        TextView tvDescription1 = findViewById(R.id.tv_app_description_1);

        moreAppRefresh = findViewById(R.id.swipe_more_app);

        moreAppRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (appUtils.isNetworkAvailable()) {
                    pageOffset = 0;
                    AppListTask task = new AppListTask(application.getApiKey(), getPackageName(), String.valueOf(AppConstants.PAGE_SIZE),
                            String.valueOf(pageOffset), 1);
                    task.listener = MoreAppActivity.this;
                    task.execute();
                } else {
                    moreAppRefresh.setRefreshing(false);
                }
            }
        });

        tvAppName1.setText(appList.get(firstIndex).getAppName());
        tvDescription1.setText(appList.get(firstIndex).getDescription());
        File file1 = new File(appUtils.getImageDir(), appList.get(firstIndex).getAppIcon());

        // With a saved file and storage granted, the file is loaded. Without permission the URL is
        // used even though the file exists.
        if (file1.exists()) { // If Image is already stored internally
            if (storageGranted) {
                Glide.with(this).load(file1).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage1);
            } else {
                Glide.with(this).load((AppConstants.ICON_URL + appList.get(firstIndex).getAppIcon())).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage1);
            }
        } else {
            // With no saved file, the icon is shown from ICON_URL and fetched a second time as a
            // bitmap so it can be saved.
            Glide.with(this).load(AppConstants.ICON_URL + appList.get(firstIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage1);

            Glide.with(this).asBitmap().load(AppConstants.ICON_URL + appList.get(firstIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap avatarBitmap, Transition<? super Bitmap> transition) {
                    // The name is read from appList again when the bitmap arrives, so it follows
                    // whatever list appList holds at that moment.
                    File file = new File(appUtils.getImageDir(), appList.get(firstIndex).getAppIcon());
                    try {
                        // The canonical path must stay inside the image directory, and an icon
                        // name that resolves anywhere else is not written.
                        if (!isInImageDir(file)) {
                            return;
                        }
                        // Any old copy is removed and a new empty file is created before writing.
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument of 10 does not reduce quality.
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception ex) {
                        // Write failures are printed, and the icon is then only shown, not saved.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindCardTwo() {

        // Each layout also fills the cards that come before it
        bindCardOne();

        ImageView ivImage2 = findViewById(R.id.iv_app_image_2);
        TextView tvAppName2 = findViewById(R.id.tv_app_name_2);
        TextView tvDescription2 = findViewById(R.id.tv_app_description_2);

        // Card two uses the same icon rules as card one: a saved file when storage is granted,
        // otherwise a URL load plus a save to the image directory.
        tvAppName2.setText(appList.get(secondIndex).getAppName());
        tvDescription2.setText(appList.get(secondIndex).getDescription());
        File file2 = new File(appUtils.getImageDir(), appList.get(secondIndex).getAppIcon());

        if (file2.exists()) { // If Image is already stored internally
            if (storageGranted) {
                Glide.with(this).load(file2).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage2);
            } else {
                Glide.with(this).load((AppConstants.ICON_URL + appList.get(secondIndex).getAppIcon())).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage2);
            }
        } else {
            Glide.with(this).load(AppConstants.ICON_URL + appList.get(secondIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage2);

            Glide.with(this).asBitmap().load(AppConstants.ICON_URL + appList.get(secondIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap avatarBitmap, Transition<? super Bitmap> transition) {
                    File file = new File(appUtils.getImageDir(), appList.get(secondIndex).getAppIcon());
                    try {
                        if (!isInImageDir(file)) {
                            return;
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindCardThree() {

        // bindCardTwo in turn calls bindCardOne, so this one call fills cards one to three.
        bindCardTwo();

        ImageView ivImage3 = findViewById(R.id.iv_app_image_3);
        TextView tvAppName3 = findViewById(R.id.tv_app_name_3);
        TextView tvDescription3 = findViewById(R.id.tv_app_description_3);

        tvAppName3.setText(appList.get(thirdIndex).getAppName());
        tvDescription3.setText(appList.get(thirdIndex).getDescription());
        File file3 = new File(appUtils.getImageDir(), appList.get(thirdIndex).getAppIcon());

        if (file3.exists()) { // If Image is already stored internally
            if (storageGranted) {
                Glide.with(this).load(file3).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage3);
            } else {
                Glide.with(this).load((AppConstants.ICON_URL + appList.get(thirdIndex).getAppIcon())).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage3);
            }
        } else {
            Glide.with(this).load(AppConstants.ICON_URL + appList.get(thirdIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage3);

            Glide.with(this).asBitmap().load(AppConstants.ICON_URL + appList.get(thirdIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap avatarBitmap, Transition<? super Bitmap> transition) {
                    File file = new File(appUtils.getImageDir(), appList.get(thirdIndex).getAppIcon());
                    try {
                        if (!isInImageDir(file)) {
                            return;
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindCardFour() {

        // Fills cards one to three first, so the four-card layout needs appList to hold at least
        // four items, which the case 4 branch guarantees.
        bindCardThree();

        ImageView ivImage4 = findViewById(R.id.iv_app_image_4);
        TextView tvAppName4 = findViewById(R.id.tv_app_name_4);
        TextView tvDescription4 = findViewById(R.id.tv_app_description_4);

        tvAppName4.setText(appList.get(fourthIndex).getAppName());
        tvDescription4.setText(appList.get(fourthIndex).getDescription());
        File file4 = new File(appUtils.getImageDir(), appList.get(fourthIndex).getAppIcon());

        if (file4.exists()) { // If Image is already stored internally
            if (storageGranted) {
                Glide.with(this).load(file4).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage4);
            } else {
                Glide.with(this).load((AppConstants.ICON_URL + appList.get(fourthIndex).getAppIcon())).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage4);
            }
        } else {
            Glide.with(this).load(AppConstants.ICON_URL + appList.get(fourthIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage4);

            Glide.with(this).asBitmap().load(AppConstants.ICON_URL + appList.get(fourthIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap avatarBitmap, Transition<? super Bitmap> transition) {
                    File file = new File(appUtils.getImageDir(), appList.get(fourthIndex).getAppIcon());
                    try {
                        if (!isInImageDir(file)) {
                            return;
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindCardFive() {

        // Last in the chain. It indexes up to position four, which the case 5 branch guarantees
        // exists.
        bindCardFour();

        ImageView ivImage5 = findViewById(R.id.iv_app_image_5);
        TextView tvAppName5 = findViewById(R.id.tv_app_name_5);
        TextView tvDescription5 = findViewById(R.id.tv_app_description_5);

        tvAppName5.setText(appList.get(fifthIndex).getAppName());
        tvDescription5.setText(appList.get(fifthIndex).getDescription());
        File file5 = new File(appUtils.getImageDir(), appList.get(fifthIndex).getAppIcon());

        if (file5.exists()) { // If Image is already stored internally
            if (storageGranted) {
                Glide.with(this).load(file5).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage5);
            } else {
                Glide.with(this).load(AppConstants.ICON_URL + appList.get(fifthIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(ivImage5);

            }
        } else {
            Glide.with(this).load(AppConstants.ICON_URL + appList.get(fifthIndex).getAppIcon()).into(ivImage5);

            Glide.with(this).asBitmap().load(AppConstants.ICON_URL + appList.get(fifthIndex).getAppIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap avatarBitmap, Transition<? super Bitmap> transition) {
                    File file = new File(appUtils.getImageDir(), appList.get(fifthIndex).getAppIcon());
                    try {
                        if (!isInImageDir(file)) {
                            return;
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator to
     * the base so a sibling directory sharing its prefix does not match. Example: base "/x/icons"
     * becomes "/x/icons/", so "/x/icons2/a.png" fails, and an icon named "../a.png" resolves to
     * "/x/a.png" and fails too. An IOException from resolving a path goes to the caller's catch
     * block.
     */
    private boolean isInImageDir(File file) throws IOException {
        String base = new File(appUtils.getImageDir(), "").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result, so the permission itself is checked.
        if (appUtils.hasStoragePermission(this)) {
            // Only the storage request code rebuilds. setupLayout then runs with storageGranted
            // true, so cards switch to saved icons.
            if (requestCode == storageRequestCode) {
                storageGranted = true;
                setupLayout();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 123:
                if (requestCode == storageRequestCode) {
                    // On a grant, storageGranted is set and the layout is rebuilt. On a denial
                    // where shouldShowRequestPermissionRationale is false, as after "don't ask
                    // again", a dialog leads to this app's settings page. Any other denial does
                    // nothing further.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        storageGranted = true;
                        // setupLayout needs a non-empty list. With none yet, the pending fetch
                        // builds the layout later with storageGranted already set.
                        if (appList.size() > 0) {
                            setupLayout();
                        }
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(MoreAppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission)).setMessage(getString(R.string.storage_permission)).setCancelable(true).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // A package URI built from this app's own name makes the intent
                                // open this app's details page in system settings.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Reuses the storage request code so that returning from settings
                                // with the permission granted sets storageGranted in onActivityResult.
                                startActivityForResult(intent, storageRequestCode);
                                Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        });
                        builder.show();
                    }
                }
                break;
        }
    }
}
