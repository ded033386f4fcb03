/*
 * Shows the album list screen: it keeps a local album table in step with a paged server feed and
 * lists it with search, pull-to-refresh and paging on scroll, inside a navigation drawer. onCreate
 * runs initViews and then setupNavigationDrawer, which picks the first load from how many days
 * have passed since the stored category date: a full page fetch, a 40-album match fetch, or the
 * stored table. Each server request returns to onResult or onError with a flag: 1 for a full page,
 * 2 for the next page, 3 for a match, 4 for the page after a match. Cases 1, 3 and 4 end in
 * setArrayToAdapter, which rebuilds the list from the database, while case 2 appends in place. The
 * fields listOffset, loadingMore and lastMatchedId carry paging state between these callbacks.
 * Version checks, the more-apps list, a day/night prompt, a first-run tutorial and the exit dialog
 * run beside this flow and keep their state in AppPrefs.
 */
package com.FenteTec.OneDirection.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.tasks.AppListTask;
import lyrics.app.data.tasks.ServerRequestTask;
import lyrics.app.data.tasks.VersionCheckTask;
import lyrics.app.data.listener.AlbumTaskListener;
import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.AppInfo;
import lyrics.app.data.model.CategoryEntity;
import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.model.VersionInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.Adapters.AlbumListAdapter;
import com.FenteTec.OneDirection.Adapters.MoreAppRvAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Application.MyApplication;
import com.FenteTec.OneDirection.CustomClass.SessionTracker;
import com.FenteTec.OneDirection.CustomClass.tutorial.TutorialBuilder;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppState;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

/**
 * Receives the callbacks of every task it starts by setting itself as that task's listener field
 * before calling execute.
 */
public class NavigationDrawerActivity extends BaseActivity implements AlbumTaskListener, VersionCheckTask.VersionCheckListener, AppListTask.MoreAppListener {

  boolean backPressedOnce = false;
  /**
   * Both texts use the dateFormat pattern. currentDateText is this launch's time, and lastDateText
   * is the date stored on the category row, which onResult cases 1 and 3 move forward to
   * currentDateText.
   */
  String currentDateText, lastDateText;
  /**
   * In-memory album list. setArrayToAdapter replaces it with a fresh database read, while onResult
   * cases 2, 3 and 4 append parsed albums to it.
   */
  ArrayList<Album> movie_list;
  ArrayList<CategoryEntity> etf_category_list;
  /**
   * Filled only by showMoreAppDialog from the database and shortened by showExitDialog. While it
   * is null or empty, onBackPressed never shows the exit dialog.
   */
  ArrayList<AppInfo> moreApps;

  DateFormat dateFormat;
  Date currentDate;
  Date lastDate;
  View footerView;
  LayoutInflater layoutInflater;
  /**
   * Number of albums already loaded, sent as the server offset. Example: if a first page inserts
   * 20 albums it becomes 20, so the next page is requested from 20.
   */
  int listOffset = 0;
  /**
   * Gate for scroll paging: the scroll listener calls loadMoreData only while this is false. It is
   * set true during a page request, in search mode and after a "No Record Found" reply, and stays
   * set until a later success or SetSearchBack clears it.
   */
  boolean loadingMore = false;
  /**
   * Id of the stored album where a match fetch is expected to meet the stored rows. onResult case
   * 3 writes it and case 4 reads it again.
   */
  int lastMatchedId = 0;
  Calendar calendar;
  InputMethodManager inputManager;
  View focusedView;
  AlbumDatabase etf_database;
  MyApplication app;
  SessionTracker sessionTracker;
  /**
   * Scratch JSON holders reused by each response callback. Their values are not read from one call
   * to the next.
   */
  JsonArrayWrapper jArr_movies;
  JsonObjectWrapper jObj_movie;
  /**
   * Filter of the current adapter. The search TextWatcher reads this field on each keystroke.
   */
  Filter filter;
  Context context;
  String TAG = "_Navigation_Activity_";
  ImageView iv_day_night;
  ImageView iv_facebook;
  AlbumListAdapter adapter;
  /**
   * One builder shared by the three tutorial steps. Each step re-anchors it and replaces its click
   * listeners.
   */
  public TutorialBuilder tutorialBuilder;
  private AdView mAdView;
  private int requestCode = 27;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawerLayout;
  @BindView(R.id.nav_view)
  NavigationView navigationView;
  @BindView(R.id.lv_movie_list)
  ListView listView;
  @BindView(R.id.ll_no_internet)
  LinearLayout ll_no_internet;
  @BindView(R.id.iv_back_home)
  ImageView iv_back_home;
  @BindView(R.id.tv_header_name)
  TextView tv_header_name;
  @BindView(R.id.et_search)
  EditText et_search;
  @BindView(R.id.linear_layout)
  LinearLayout linearLayout;
  @BindView(R.id.ll_search)
  LinearLayout ll_search;
  @BindView(R.id.ll_main)
  LinearLayout ll_main;
  @BindView(R.id.iv_search)
  ImageView iv_search;
  @BindView(R.id.swipe_refresh_movie_list)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.ll_no_data)
  LinearLayout ll_no_data;
  @BindView(R.id.ll_no_record)
  LinearLayout ll_no_record;
  @BindView(R.id.dummy_swipe_view)
  View dummy_swipe_view;
  AppUtils appUtils;
  ProgressDialog progress;

  /**
   * Reads the apps saved by onResultOut and, when there are any, shows one of them with Install
   * now and Not now actions. This is the only place the moreApps field is loaded from the
   * database.
   */
  private void showMoreAppDialog() {
    moreApps = etf_database.getMoreApps();
    if (moreApps != null && moreApps.size() > 0) {
      // nextInt((size - 1) + 1) is nextInt(size), so with 5 apps the index falls in 0 to 4.
      final int index = new Random().nextInt((moreApps.size() - 1) + 1);
      final Dialog dialog = new Dialog(NavigationDrawerActivity.this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(R.layout.dialog_more_app);
      try {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      } catch (Exception e) {
        e.printStackTrace();
      }
      dialog.setCancelable(true);
      TextView tvAppName = dialog.findViewById(R.id.tv_app_name);
      TextView tvDiscription = dialog.findViewById(R.id.tv_description);
      TextView tvRate = dialog.findViewById(R.id.tv_rating);
      TextView tvInstallNow = dialog.findViewById(R.id.tv_install_now);
      TextView tvNotNow = dialog.findViewById(R.id.tv_not_now);
      ImageView ivAppIcon = dialog.findViewById(R.id.iv_aap_icon);
      tvAppName.setText(moreApps.get(index).getAppName());
      tvDiscription.setText(getString(R.string.app_description, moreApps.get(index).getAppName()));
      // The icon is set only when its file already exists in the image directory; otherwise the
      // layout's own image stays.
      File file = new File(appUtils.getImageDir(), moreApps.get(index).getAppIcon());
      if (file.exists()) {
        ivAppIcon.setImageURI(Uri.parse(file.getAbsolutePath()));
      }
      tvInstallNow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The store link is rate_us_link with the chosen app's package appended, read from
          // moreApps at click time.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rate_us_link) + moreApps.get(index).getAppPackage()));
          startActivity(intent);
          dialog.dismiss();
        }
      });

      tvNotNow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      // The shown rating is drawn again on each show: nextInt(9) + 1 gives 1 to 9, so the text
      // runs from "4.1" to "4.9".
      tvRate.setText("4." + (new Random().nextInt(9) + 1));
      dialog.show();
    }
  }

  /**
   * First of three chained tutorial steps, anchored on the menu icon. Corner radius 4 dp and
   * padding 8 dp are converted to pixels for the screen density. Next or a touch outside moves on
   * to showSearchTutorial, and Skip ends the tour and marks it shown so onCreate does not start it
   * again.
   */
  private void showMenuTutorial() {
    tutorialBuilder = TutorialBuilder.with(this);
    tutorialBuilder.setAnchorView(iv_back_home)
        .setMaskColor(0xEE4D4D4D)
        .setHighlightColor(0xCC8E8E8E)
        .setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()))
        .setHighlightPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()))
        .setDescriptionLayout(R.layout.description_menu, Gravity.BOTTOM)
        .setRoundHighlight(false)
        .setOutSideTouchHideListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            tutorialBuilder.dismiss();
            showSearchTutorial();
            return false;
          }
        });
    tutorialBuilder.setOnDescriptionClickListener(R.id.tv_skip, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tutorialBuilder.dismiss();
        AppPrefs.setTutorialShown(NavigationDrawerActivity.this, true);
      }
    });
    tutorialBuilder.setOnDescriptionClickListener(R.id.tv_next, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tutorialBuilder.dismiss();
        showSearchTutorial();
      }
    });
    tutorialBuilder.show();
  }

  private void showSearchTutorial() {
    // The tutorial is marked shown on entry to this step, so leaving here or at the last step
    // still counts as seen.
    AppPrefs.setTutorialShown(this, true);
    // Re-anchors the shared builder on the search icon, with a 24 dp offset converted to pixels.
    tutorialBuilder.setAnchorView(iv_search)
        .setDescriptionLayout(R.layout.description_search, Gravity.BOTTOM)
        .setOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()))
        .setOutSideTouchHideListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            tutorialBuilder.dismiss();
            showSwipeTutorial();
            return false;
          }
        });
    tutorialBuilder.setOnDescriptionClickListener(R.id.tv_skip, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tutorialBuilder.dismiss();
      }
    });
    tutorialBuilder.setOnDescriptionClickListener(R.id.tv_next, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tutorialBuilder.dismiss();
        // Next turns the refresh indicator on before the swipe step; an outside touch moves on
        // without it.
        swipeRefreshLayout.setRefreshing(true);
        showSwipeTutorial();
      }
    });
    tutorialBuilder.show();
  }

  /**
   * Last step, anchored on dummy_swipe_view with a round highlight. OK and an outside touch both
   * turn the refresh indicator off again; the outside-touch handler also redraws the list but does
   * not call dismiss itself.
   */
  private void showSwipeTutorial() {
    tutorialBuilder.setAnchorView(dummy_swipe_view)
        .setDescriptionLayout(R.layout.description_swip_down, Gravity.CENTER)
        .setRoundHighlight(true)
        .setOutSideTouchHideListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
            return false;
          }
        });
    tutorialBuilder.setOnDescriptionClickListener(R.id.tv_ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        swipeRefreshLayout.setRefreshing(false);
        tutorialBuilder.dismiss();
      }
    });
    tutorialBuilder.show();
  }

  /**
   * Maps one server album object to an Album. Name, language, actors, artist, director, writer and
   * plot go through Html.fromHtml(...).toString(), which turns markup and entities into plain
   * text, so an encoded ampersand becomes "&". The other text fields are kept as sent. Album_ID is
   * read with getInt, and every other field uses optString.
   */
  private Album parseAlbum(JsonObjectWrapper jObj_movie) {
    Album etf_movie = new Album();
    etf_movie.albumId = jObj_movie.getInt("Album_ID");
    etf_movie.albumName = Html.fromHtml(jObj_movie.optString("Album_Name")).toString();
    etf_movie.language = Html.fromHtml(jObj_movie.optString("Language")).toString();
    etf_movie.actors = Html.fromHtml(jObj_movie.optString("Actors_Actresses")).toString();
    etf_movie.artist = Html.fromHtml(jObj_movie.optString("Artist")).toString();
    etf_movie.releaseDate = jObj_movie.optString("Release_Date");
    etf_movie.rated = jObj_movie.optString("Rated");
    etf_movie.runtime = jObj_movie.optString("Runtime");
    etf_movie.genre = jObj_movie.optString("Genre");
    etf_movie.director = Html.fromHtml(jObj_movie.optString("Director")).toString();
    etf_movie.writer = Html.fromHtml(jObj_movie.optString("Writer")).toString();
    etf_movie.plot = Html.fromHtml(jObj_movie.optString("Plot")).toString();
    etf_movie.country = jObj_movie.optString("Country");
    etf_movie.awards = jObj_movie.optString("Awards");
    etf_movie.metascore = jObj_movie.optString("Metascore");
    etf_movie.modifiedDate = jObj_movie.optString("Modified_Date");
    etf_movie.updateSongDate = jObj_movie.optString("Update_Song_Date");
    return etf_movie;
  }

  /**
   * Drops entries from the front until at most six remain. It works on the list it is given, so
   * the caller's list shrinks too. Example: 9 apps lose index 0 three times over three recursive
   * calls, keeping the last 6; 6 or fewer come back unchanged.
   */
  private ArrayList<AppInfo> trimAppList(ArrayList<AppInfo> all) {
    if (all.size() > 6) {
      all.remove(0);
      all = trimAppList(all);
    }
    return all;
  }

  /**
   * Starts a VersionCheckTask when more whole days than VERSION_CHECK_DAYS have passed since the
   * stored check date and the network is up; onTaskComplete then stores the reply and the new
   * check date. toDays truncates, so 47 hours counts as 1 day. A date that fails to parse skips
   * only this first block.
   */
  private void checkVersionUpdate() {
    try {
      Date today = dateFormat.parse(currentDateText);
      Date lastCheckDate = dateFormat.parse(AppPrefs.getLastVersionCheckDate(this));
      long difference = today.getTime() - lastCheckDate.getTime();
      if (TimeUnit.MILLISECONDS.toDays(difference) > AppConstants.VERSION_CHECK_DAYS) {
        if (appUtils.isNetworkAvailable()) {
          VersionCheckTask versionTask = new VersionCheckTask(
              app.getApiKey(),
              getPackageName()
          );
          versionTask.listener = this;
          versionTask.execute();
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Uses the version code saved by an earlier check, because the task started above finishes
    // later. A stored value above 2.0, for example 2.1, shows the update dialog and gives the
    // Check update menu item the update_item_layout action view. Values that do not parse as a
    // float are ignored.
    try {
      float latestVersion = Float.parseFloat(AppPrefs.getVersionCode(NavigationDrawerActivity.this));
      if (2.0f < latestVersion) {
        showUpdateDialog();
        MenuItem checkUpdateMenu = navigationView.getMenu().findItem(R.id.nav_check_update);
        checkUpdateMenu.setActionView(R.layout.update_item_layout);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the helpers that later steps use (AppUtils, AlbumDatabase, the list footer, the
   * progress dialog) and fixes the launch time. It must therefore run after ButterKnife.bind and
   * before setupNavigationDrawer. The progress dialog shown here stays up until a load path
   * dismisses or cancels it.
   */
  private void initViews() {
    app = (MyApplication) getApplication();
    context = this;
    tv_header_name.setText(getResources().getString(R.string.album_list_header));
    iv_back_home.setImageResource(R.drawable.vac_menu);
    sessionTracker = new SessionTracker(this);
    appUtils = new AppUtils(this);
    etf_database = new AlbumDatabase(this);
    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    footerView = layoutInflater.inflate(R.layout.footer_listview, null);
    progress = new ProgressDialog(this, R.style.ProgressDialogTheme);
    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progress.setIndeterminate(false);
    progress.setCancelable(true);
    progress.show();
    listView.setDivider(null);

    calendar = Calendar.getInstance();
    currentDate = calendar.getTime();
    // Stored dates are written and parsed with this same pattern, so the category date and the
    // version check date can be compared by subtracting their times.
    dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
    currentDateText = dateFormat.format(currentDate);
    // On first run the CATEGORY_ID row is created with the current date. The get(0) below depends
    // on that row existing.
    if (AppPrefs.isFirstRun(getApplicationContext())) {
      etf_database.insertCategory(AppConstants.CATEGORY_ID, currentDateText);
      AppPrefs.setFirstRun(getApplicationContext(), false);
    }
    etf_category_list = etf_database.getCategoryList(AppConstants.CATEGORY_ID);
    lastDateText = etf_category_list.get(0).getDate();
    AppUtils.checkPermissions(this, requestCode);
  }

  /**
   * Wires the drawer header, the menu and pull-to-refresh, then starts the first album load. It
   * relies on dateFormat, currentDateText, lastDateText, appUtils and etf_database from initViews.
   */
  private void setupNavigationDrawer() {
    View header = navigationView.getHeaderView(0);
    iv_day_night = header.findViewById(R.id.iv_nav_header_day_night_mode);
    iv_facebook = header.findViewById(R.id.iv_nav_header_facebook);
    iv_day_night.invalidate();
    // Mode 1 pairs with the vac_day icon and any other value with vac_night. The click handler
    // flips between 1 and 0 and applies the result through applyDayNightMode.
    if (AppPrefs.getDayNightMode(this) == 1) {
      iv_day_night.setImageResource(R.drawable.vac_day);
      if (AppPrefs.getDayNightMode(this) != 1) {
        AppPrefs.setDayNightMode(this, 1);
      }
    } else {
      iv_day_night.setImageResource(R.drawable.vac_night);
      if (AppPrefs.getDayNightMode(this) != 0) {
        AppPrefs.setDayNightMode(this, 0);
      }
    }
    iv_day_night.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iv_day_night.invalidate();
        if (AppPrefs.getDayNightMode(NavigationDrawerActivity.this) == 1) {
          iv_day_night.setImageResource(R.drawable.vac_night);
          AppPrefs.setDayNightMode(NavigationDrawerActivity.this, 0);
        } else {
          iv_day_night.setImageResource(R.drawable.vac_day);
          AppPrefs.setDayNightMode(NavigationDrawerActivity.this, 1);
        }
        applyDayNightMode();
      }
    });

    iv_facebook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String urlFb = getResources().getString(R.string.facebook_link);
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFb));
        startActivity(facebookIntent);
      }
    });

    // Each id is tested on its own. Every selection closes the drawer and reports the item as
    // handled by returning true.
    navigationView.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {

          @Override
          public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.nav_about_us) {
              Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
              startActivity(intent);
            }

            if (id == R.id.nav_invite_friend) {
              String url = getResources().getString(R.string.share_link) + getPackageName();
              Intent intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
              intent.putExtra(Intent.EXTRA_TEXT, url);
              startActivity(Intent.createChooser(intent, "Share link!"));
            }
            if (id == R.id.nav_album_by_singer) {
              Intent intent = new Intent(NavigationDrawerActivity.this, AlbumBySingerActivity.class);
              startActivity(intent);
            }
            if (id == R.id.nav_rate_us) {
              String link = getString(R.string.rate_us_link) + getPackageName();
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
              startActivity(intent);
            }
            if (id == R.id.nav_more_app) {
              Intent intent = new Intent(getApplicationContext(), MoreAppActivity.class);
              startActivity(intent);
            }
            if (id == R.id.nav_setting) {
              Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }
            if (id == R.id.nav_fav) {
              Intent intent = new Intent(getApplicationContext(), FavouriteListActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }
            if (id == R.id.nav_request_song) {
              Intent intent = new Intent(getApplicationContext(), RequestLyricsActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }
            if (id == R.id.nav_today_release) {
              Intent intent = new Intent(getApplicationContext(), TodayReleaseActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }
            if (id == R.id.nav_how_to_use) {
              Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            }

            // Uses the App_Link saved by onTaskComplete when one is stored, otherwise this app's
            // own package, appended to rate_us_link.
            if (id == R.id.nav_check_update) {
                if (AppPrefs.getAppLink(NavigationDrawerActivity.this).equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + AppPrefs.getAppLink(NavigationDrawerActivity.this)));
                    startActivity(intent);
                }
            }

            if (id == R.id.nav_privacy_policy) {
              Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
              browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(browserIntent);
            }
            drawerLayout.closeDrawers();
            return true;
          }
        });

    // Resource booleans hide drawer entries and the iv_facebook icon. The items stay in the menu
    // and are only made invisible.
    if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
      navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
    }

    if (!getResources().getBoolean(R.bool.is_invite_friends_active)) {
      navigationView.getMenu().findItem(R.id.nav_invite_friend).setVisible(false);
    }

    if (!getResources().getBoolean(R.bool.is_rateus_active)) {
      navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
    }

    if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
      navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
    }

    if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
      navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
    }

    if (!getResources().getBoolean(R.bool.is_facebook_active)) {
      iv_facebook.setVisibility(View.GONE);
    }

    // A pull resets listOffset so the full reload asks from the start, and onResult case 1 then
    // replaces the whole table.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        listOffset = 0;
        loadFromServer();
      }
    });
    // Chooses the first load. Once the refresh interval has passed, it runs a match fetch when
    // online or shows the stored table when offline. Before that, it shows the stored table if it
    // holds albums, otherwise it loads from the server. Any exception, including a date that fails
    // to parse, falls back to loadFromServer. Example: an interval of 1 and a category date 30
    // hours old give toDays = 1, which is >= 1, so loadMatchData runs.
    try {
      currentDate = dateFormat.parse(currentDateText);
      lastDate = dateFormat.parse(lastDateText);
      long difference = currentDate.getTime() - lastDate.getTime();
      if (TimeUnit.MILLISECONDS.toDays(difference) >=
          AppPrefs.getRefreshIntervalDays(getApplicationContext())) {
        try {
          if (appUtils.isNetworkAvailable()) {
            loadMatchData();
          } else {
            loadFromDatabase();
          }
        } catch (Exception e) {
          e.printStackTrace();
          loadFromServer();
        }
      } else {
        try {
          if (etf_database.getAlbums().size() > 0) {
            loadFromDatabase();
          } else {
            loadFromServer();
          }

        } catch (Exception e) {
          e.printStackTrace();
          loadFromServer();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      loadFromServer();
    }
  }


  /**
   * Retry from the empty-state views: shows the spinner again and repeats the full load at the
   * current listOffset.
   */
  @OnClick({R.id.ll_retry, R.id.tv_Reload})
  public void SetRetry() {
    progress.show();
    loadFromServer();
  }

  /**
   * Leaves search mode. Clearing the query refilters the list back to all rows through the
   * TextWatcher, once setArrayToAdapter has attached it, and scroll paging is re-enabled after
   * setSearchLayout turned it off.
   */
  @OnClick(R.id.iv_search_back)
  public void SetSearchBack() {
    hideKeyboard();
    ll_main.setVisibility(View.VISIBLE);
    ll_search.setVisibility(View.GONE);
    et_search.setText("");
    loadingMore = false;
    footerView.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.iv_menu_open)
  public void setMenuOpen() {
    drawerLayout.openDrawer(Gravity.LEFT);
  }

  @OnClick(R.id.iv_search_cancle)
  public void setSearchCancel() {
    // The first press clears the query; a press with an empty query leaves search mode.
    if (et_search.getText().toString().matches("")) {
      SetSearchBack();
    } else {
      et_search.setText("");
    }
  }

  /**
   * Enters search mode. loadingMore is set so reaching the end of a filtered list does not page in
   * more albums, and the footer spinner is hidden.
   */
  @OnClick(R.id.iv_search)
  public void setSearchLayout() {
    ll_main.setVisibility(View.GONE);
    ll_search.setVisibility(View.VISIBLE);
    et_search.requestFocus();
    showKeyboard();
    loadingMore = true;
    footerView.setVisibility(View.GONE);
  }

  /**
   * Failure path for server requests; flag is the value the request was created with. Each case
   * reports the error and stops the refresh indicator first.
   */
  @Override
  public void onError(String message, int flag, ErrorInfo errorInfo) {
    progress.dismiss();
    appUtils.reportError(app.getApiKey(), message, "OnError", errorInfo);
    swipeRefreshLayout.setRefreshing(false);
    switch (flag) {
      // Full load failed. Any stored albums are put into the adapter, yet the list area is then
      // hidden and ll_no_data shown instead.
      case 1:
        Log.d(TAG, "error case Constant.LOAD_FROM_SERVER_METHOD:" + message);
        loadFromDatabase();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        break;
      case 2:
        // Next page failed. Only the footer is hidden; loadingMore stays true from loadMoreData,
        // so scrolling does not retry by itself.
        Log.d(TAG, "error case Constant.LOAD_MORE_DATA_METHOD:" + message);
        footerView.setVisibility(View.GONE);
        break;
      case 3:
        // Match fetch failed, so the stored table is shown unchanged.
        Log.d(TAG, "error case Constant.LOAD_MATCH_DATA_METHOD:" + message);
        loadFromDatabase();
        break;
      case 4:
        // Follow-up page failed, so the list shows what case 3 already inserted.
        Log.d(TAG, "error case Constant.LOAD_UN_MATCH_DATA_METHOD:" + message);
        setArrayToAdapter();
        break;
    }
  }

  @Override
  public void onTaskComplete(String result, ErrorInfo errorInfo) {
    try {
      if (result.equals("[]")) {
      } else {
        jArr_movies = new JsonArrayWrapper(result);
        for (int i = 0; i < jArr_movies.length(); i++) {
          jObj_movie = jArr_movies.getObject(i);
          VersionInfo info = new VersionInfo();
          info.versionCode = jObj_movie.optString("VersionCode");
          info.versionDetails = jObj_movie.optString("VersionDetails");
          info.appLink = jObj_movie.optString("App_Link");
          AppPrefs.setVersionCode(NavigationDrawerActivity.this, info.versionCode);
          if (info.versionDetails != null && info.versionDetails.trim().length() > 0) {
            AppPrefs.setVersionDetails(NavigationDrawerActivity.this, info.versionDetails);
          }
          if (info.appLink != null && info.appLink.trim().length() > 0) {
            AppPrefs.setAppLink(this, info.appLink);
          }
          AppPrefs.setLastVersionCheckDate(NavigationDrawerActivity.this, currentDateText);
          AppPrefs.setShowUpdateDialog(this, true);
        }
      }
    } catch (Exception e) {
      appUtils.reportError(app.getApiKey(), e.toString(), "OnTaskComplete -> Version Code check service", errorInfo);
      e.printStackTrace();
    }
  }

  @Override
  public void onResultOut(String allAppDetails, int flag, ErrorInfo errorInfo) {
    if (allAppDetails != null) {
      try {
        if (allAppDetails.toLowerCase().equalsIgnoreCase("\"no record found\"")) {
        } else {
          jArr_movies = new JsonArrayWrapper(allAppDetails);
          for (int i = 0; i < jArr_movies.length(); i++) {
            jObj_movie = jArr_movies.getObject(i);
            if (jObj_movie != null) {
              AppInfo appInfo = new AppInfo();
              appInfo.assignappId = jObj_movie.getInt("Assignapp_ID");
              appInfo.assignappPackage = jObj_movie.optString("Assignapp_Package");
              appInfo.appName = jObj_movie.optString("App_Name");
              appInfo.appPackage = jObj_movie.optString("App_Package");
              appInfo.appLink = jObj_movie.optString("App_Link");
              appInfo.appIcon = jObj_movie.optString("App_Icon");
              appInfo.priorityId = jObj_movie.optString("PriorityID");
              appInfo.description = jObj_movie.optString("Description");
              appInfo.entryDate = jObj_movie.optString("EntryDate");
              etf_database.insertApp(appInfo.assignappId, appInfo.assignappPackage, appInfo.appName, appInfo.appPackage, appInfo.appLink, appInfo.appIcon, appInfo.priorityId, appInfo.description, appInfo.entryDate);
            }
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        appUtils.reportError(app.getApiKey(), ex.toString(), "OnResultOut", errorInfo);
      }
    }
  }

  @Override
  public void onResult(String result, int flag, ErrorInfo errorInfo) {
    swipeRefreshLayout.setVisibility(View.VISIBLE);
    ll_no_internet.setVisibility(View.GONE);
    ll_no_data.setVisibility(View.GONE);
    ll_no_record.setVisibility(View.GONE);
    switch (flag) {
      case 1:
        // The clear is wrapped because movie_list is still null before the first list is built;
        // the NullPointerException is caught and a new list is created.
        try {
          movie_list.clear();
        } catch (Exception ea) {
          ea.printStackTrace();
          movie_list = new ArrayList<Album>();
        }
        // The server replies with the quoted text "No Record Found" instead of an array.
        // loadingMore is left true so the scroll listener stops requesting pages.
        if (result.equals("\"No Record Found\"")) {
          listView.removeFooterView(footerView);
          footerView.setVisibility(View.GONE);
          loadingMore = true;
          progress.dismiss();
          ll_no_record.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setVisibility(View.GONE);
          return;
        }
        try {
          jArr_movies = new JsonArrayWrapper(result);
          // The category date moves to now and the table is emptied before the new rows are
          // inserted. An exception partway through leaves only the albums inserted so far, which
          // loadFromDatabase in the catch then shows. Only inserts that return status 1 are added
          // to the list and counted in listOffset.
          etf_database.updateCategoryDate(AppConstants.CATEGORY_ID, currentDateText);
          etf_database.deleteAllAlbums();
          for (int i = 0; i < jArr_movies.length(); i++) {
            jObj_movie = jArr_movies.getObject(i);
            if (jObj_movie != null) {
              Album movie = parseAlbum(jObj_movie);
              int status = etf_database.insertAlbum(movie.albumId, movie.albumName, movie.language, movie.actors, movie.artist, movie.releaseDate, movie.rated, movie.runtime,
                  movie.genre, movie.director, movie.writer, movie.plot, movie.country, movie.awards, movie.metascore, movie.modifiedDate, movie.updateSongDate);

              if (status == 1) {
                movie_list.add(movie);
                listOffset++;
              }
            }
          }
          setArrayToAdapter();
          loadingMore = false;
        } catch (Exception e) {
          e.printStackTrace();
          loadFromDatabase();
          loadingMore = false;
          swipeRefreshLayout.setRefreshing(false);
          ll_no_data.setVisibility(View.VISIBLE);
          swipeRefreshLayout.setVisibility(View.GONE);
          appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", errorInfo);
        }
        break;
      // Next page. New albums are appended to the table and movie_list. The first visible row and
      // its pixel offset are saved before the adapter is set again and restored after, so the list
      // keeps its place. Example: row 12 drawn 40 px above the top comes back as row 12 at -40.
      case 2:
        try {
          if (result.equals("\"No Record Found\"")) {
            listView.removeFooterView(footerView);
            footerView.setVisibility(View.GONE);
            loadingMore = true;
            progress.dismiss();
            return;
          }
          jArr_movies = new JsonArrayWrapper(result);
          for (int i = 0; i < jArr_movies.length(); i++) {
            jObj_movie = jArr_movies.getObject(i);
            if (jObj_movie != null) {
              Album movie = parseAlbum(jObj_movie);
              int status = etf_database.insertAlbum(movie.albumId, movie.albumName, movie.language, movie.actors, movie.artist, movie.releaseDate, movie.rated, movie.runtime,
                  movie.genre, movie.director, movie.writer, movie.plot, movie.country, movie.awards, movie.metascore, movie.modifiedDate, movie.updateSongDate);
              if (status == 1) {
                movie_list.add(movie);
                listOffset++;
              }
            }
          }
          adapter.notifyDataSetChanged();
          Log.d(TAG, "getFirstVisiblePosition():" + listView.getFirstVisiblePosition());
          int index = listView.getFirstVisiblePosition();
          View v = listView.getChildAt(0);
          int top = (v == null) ? 0 : v.getTop();
          listView.setAdapter(adapter);
          adapter.notifyDataSetChanged();
          listView.setSelectionFromTop(index, top);
          loadingMore = false;
          try {
            et_search.setText("");
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        } catch (Exception e) {
          e.printStackTrace();
          swipeRefreshLayout.setRefreshing(false);
          footerView.setVisibility(View.GONE);
          appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", errorInfo);
          // Stays true after a failure, so scroll paging remains off until a later load resets it.
          loadingMore = true;
        }
        break;
      // Match load: fetches the newest 40 albums and keeps the stored ones that follow. The id at
      // index 30, the 31st album in getAlbums order, marks where new and stored data meet.
      // deleteFirstRecords(30) then removes 30 records, and new albums are inserted until that id
      // appears. Example: 50 stored leave 20; a marker at reply position 12 adds the 12 albums
      // before it.
      case 3:
        try {
          jArr_movies = new JsonArrayWrapper(result);
          try {
            movie_list.clear();
          } catch (Exception ea) {
            ea.printStackTrace();
            movie_list = new ArrayList<Album>();
          }
          int lastIndex = 0;
          lastMatchedId = 0;
          // With 30 or fewer albums stored, lastMatchedId stays 0 and the follow-up request below
          // is skipped.
          if (etf_database.getAlbums().size() > 30) {
            try {
              lastIndex = 30;
              lastMatchedId = etf_database.getAlbums().get(lastIndex).getAlbumId();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
          etf_database.deleteFirstRecords(30);
          Log.d(TAG, "DeleteFirstNRecord");
          etf_database.updateCategoryDate(AppConstants.CATEGORY_ID, currentDateText);
          boolean isIdMatched = false;
          for (int i = 0; i < jArr_movies.length(); i++) {
            jObj_movie = jArr_movies.getObject(i);
            if (jObj_movie != null) {
              Album movie = parseAlbum(jObj_movie);
              if (movie.albumId == lastMatchedId) {
                isIdMatched = true;
                break;
              } else {
                movie_list.add(movie);
                etf_database.insertAlbum(movie.albumId, movie.albumName, movie.language, movie.actors, movie.artist, movie.releaseDate, movie.rated, movie.runtime,
                    movie.genre, movie.director, movie.writer, movie.plot, movie.country, movie.awards, movie.metascore, movie.modifiedDate, movie.updateSongDate);
              }
            }
          }
          // The marker was not among these 40. When online, the next page is fetched from offset
          // 40 with flag 4, and this case returns, leaving setArrayToAdapter to case 4.
          if (isIdMatched == false) {
            Log.d(TAG, "!isIdMatched");
            if (lastMatchedId != 0 && appUtils.isNetworkAvailable()) {
              // the stored list is refreshed once the remaining records have been fetched
              ServerRequestTask serverRequestTask = new ServerRequestTask(Integer.toString(AppConstants.PAGE_SIZE), Integer.toString(40), 4);
              serverRequestTask.listener = this;
              serverRequestTask.execute();
              return;
            }
          } else {
            Log.d(TAG, "data matched");
          }
          setArrayToAdapter();
        } catch (Exception e) {
          e.printStackTrace();
          setArrayToAdapter();
          Log.d(TAG, "error: 641" + e.toString());
          appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_MATCH_DATA_METHOD:", errorInfo);
        }
        break;
      // Continues the match with the page after the first 40, inserting albums until the marker id
      // appears; without a match, every album in the page is kept. It ends in setArrayToAdapter
      // whether parsing succeeds or not.
      case 4:
        try {
          jArr_movies = new JsonArrayWrapper(result);
          for (int i = 0; i < jArr_movies.length(); i++) {
            jObj_movie = jArr_movies.getObject(i);
            if (jObj_movie != null) {
              Album movie = parseAlbum(jObj_movie);
              if (movie.albumId == lastMatchedId) {
                break;
              } else {
                movie_list.add(movie);
                etf_database.insertAlbum(movie.albumId, movie.albumName, movie.language, movie.actors, movie.artist, movie.releaseDate, movie.rated, movie.runtime,
                    movie.genre, movie.director, movie.writer, movie.plot, movie.country, movie.awards, movie.metascore, movie.modifiedDate, movie.updateSongDate);
              }
            }
          }
          setArrayToAdapter();
        } catch (Exception e) {
          setArrayToAdapter();
          appUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", errorInfo);
        }
        break;
    }
  }

  @Override
  public void onErrorFind(String message, int flag, ErrorInfo errorInfo) {
    appUtils.reportError(app.getApiKey(), message, "OnErrorFind", errorInfo);
  }

  /**
   * Shows whatever the album table holds. With albums, it sets listOffset to their count so the
   * next page starts after them. With an empty table, the spinners stop, and when offline the list
   * area is swapped for ll_no_internet; online, the empty list is left as it is.
   */
  public void loadFromDatabase() {
    Log.d(TAG, "LoadFromDataBase");
    ArrayList<Album> tempMovieArrayList = etf_database.getAlbums();
    try {
      if (tempMovieArrayList.size() > 0) {
        movie_list = tempMovieArrayList;
        setArrayToAdapter();
        listOffset = tempMovieArrayList.size();
        Log.d(TAG, "etc_movie_list.size: " + tempMovieArrayList.size());
      } else {
        Log.d(TAG, "else ");
        progress.cancel();
        swipeRefreshLayout.setRefreshing(false);
        if (!appUtils.isNetworkAvailable()) {
          swipeRefreshLayout.setVisibility(View.GONE);
          ll_no_internet.setVisibility(View.VISIBLE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      progress.cancel();
      swipeRefreshLayout.setRefreshing(false);
      swipeRefreshLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Full load from listOffset with flag 1, answered in onResult or onError. Callers that want a
   * fresh list reset listOffset to 0 first. Offline, it falls back to the stored table.
   */
  public void loadFromServer() {
    swipeRefreshLayout.setVisibility(View.VISIBLE);
    ll_no_internet.setVisibility(View.GONE);
    ll_no_record.setVisibility(View.GONE);
    ll_no_data.setVisibility(View.GONE);
    if (appUtils.isNetworkAvailable()) {
      ServerRequestTask serverRequestTask = new ServerRequestTask(
          Integer.toString(AppConstants.PAGE_SIZE),
          Integer.toString(listOffset),
          1

      );
      serverRequestTask.listener = this;
      serverRequestTask.execute();
    } else {
      progress.dismiss();
      loadFromDatabase();
    }
  }

  /**
   * Match fetch of 40 albums at listOffset with flag 3. The 40 agrees with onResult case 3, which
   * asks for the following page at offset 40.
   */
  public void loadMatchData() {
    Log.d(TAG, "LoadMatchData");
    if (appUtils.isNetworkAvailable()) {
      ServerRequestTask serverRequestTask = new ServerRequestTask(Integer.toString(40), Integer.toString(listOffset), 3);
      serverRequestTask.listener = this;
      serverRequestTask.execute();
    } else {
      loadFromDatabase();
    }
  }

  /**
   * Fetches the next page after the stored albums, with flag 2. listOffset is reset from the table
   * count, so the offset matches the rows setArrayToAdapter shows. loadingMore is set before the
   * request so further scroll events do not start a second one. Offline it stays set, so paging
   * stops until a later load clears it.
   */
  public void loadMoreData() {
    try {
      listOffset = etf_database.getAlbums().size();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.d(TAG, "LoadMoreData Offset: " + listOffset);
    loadingMore = true;
    if (appUtils.isNetworkAvailable()) {
      footerView.setVisibility(View.VISIBLE);
      Log.d(TAG, "footer visible");
      ServerRequestTask serverRequestTask = new ServerRequestTask(
          Integer.toString(AppConstants.PAGE_SIZE),
          Integer.toString(listOffset),
          2

      );
      serverRequestTask.listener = this;
      serverRequestTask.execute();
    } else {
      appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
      footerView.setVisibility(View.GONE);
      Log.d(TAG, "footer gone");
    }
  }

  /**
   * Without the exit dialog, or with no apps for it to show, back first clears search text, then
   * leaves search mode. Two presses within 2000 ms are needed to leave the activity.
   */
  @Override
  public void onBackPressed() {
    // When both conditions hold, every back press opens the exit dialog, and only its Exit button
    // leaves, through exitApp.
    if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active) && moreApps != null && moreApps.size() > 0) {
      showExitDialog();
    } else {
      if (et_search.getText().length() > 0) {
        et_search.setText("");
      } else {
        if (ll_search.getVisibility() == View.VISIBLE) {
          SetSearchBack();
        }
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);

        if (backPressedOnce) {
          super.onBackPressed();
          return;
        }
        this.drawerLayout.closeDrawers();
        this.backPressedOnce = true;
        appUtils.showToast(getResources().getString(R.string.backpress));
        new Handler().postDelayed(new Runnable() {

          @Override
          public void run() {
            backPressedOnce = false;
          }
        }, 2000);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navigation_drawer);
    mAdView = findViewById(R.id.ad_view);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    ButterKnife.bind(this);
    initViews();
    setupNavigationDrawer();
    showDayNightDialog();
    checkVersionUpdate();
    // Fetches only when the app table is empty. showMoreAppDialog below reads whatever the table
    // holds at that moment, so a fetch started here need not be finished when it runs.
    loadMoreApps();
    // moreApps is loaded only when this flag is on, so the flag also decides whether onBackPressed
    // can show the exit dialog.
    if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
      try {
        showMoreAppDialog();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (!AppPrefs.isTutorialShown(this)) {
      showMenuTutorial();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    sessionTracker.resumeSession();
    if (AppState.getInstance().isReloadNeeded()) {
      AppState.getInstance().setReloadNeeded(false);
      listOffset = 0;
      progress.show();
      loadFromServer();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    sessionTracker.startSession();
  }

  /**
   * Calls the base back handling directly, skipping the exit dialog and the double-press check in
   * onBackPressed.
   */
  public void exitApp() {
    super.onBackPressed();
  }

  /**
   * Rebuilds the list from the database each time, whatever movie_list held before. An empty table
   * returns early and leaves the progress dialog and refresh indicator as they were. The footer is
   * added only once and is not selectable. Each call adds another TextWatcher to et_search; all of
   * them read the filter field, so they filter with the newest adapter.
   */
  public void setArrayToAdapter() {
    Log.d(TAG, "setArrayToAdapter");
    swipeRefreshLayout.setVisibility(View.VISIBLE);
    ll_no_internet.setVisibility(View.GONE);
    try {
      // The clear is wrapped for the null list on first use; the list is replaced by the database
      // read in either branch.
      movie_list.clear();
      movie_list = etf_database.getAlbums();
    } catch (Exception e) {
      e.printStackTrace();
      movie_list = new ArrayList<Album>();
      movie_list = etf_database.getAlbums();
    }
    try {
      if (movie_list.size() == 0) {
        return;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
    adapter = new AlbumListAdapter(movie_list, this);
    filter = adapter.getFilter();
    if (listView.getFooterViewsCount() <= 0) {
      listView.addFooterView(footerView, null, false);
    }
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    progress.dismiss();
    swipeRefreshLayout.setRefreshing(false);
    et_search.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is lowercased and trimmed, so " Love " and "love" give the same result.
        filter.filter(s.toString().toLowerCase().trim());
        listView.setFilterText(s.toString().toLowerCase().trim());
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row, counting the footer, is on screen. Example: first 12, visible 8
        // and total 20 give 20 == 20, so loadMoreData runs unless loadingMore is set.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
          if (!loadingMore) {
            loadMoreData();
          }
        }
      }
    });
  }

  public void hideKeyboard() {
    // Needs a focused view for its window token; with none, nothing happens.
    focusedView = this.getCurrentFocus();
    if (focusedView != null) {
      inputManager = (InputMethodManager)
          this.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
  }

  public void showKeyboard() {
    // Same focus check, but toggleSoftInput with SHOW_FORCED toggles the keyboard for the window
    // rather than for the focused view.
    focusedView = this.getCurrentFocus();
    if (focusedView != null) {
      inputManager = (InputMethodManager)
          this.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }

  /**
   * Fetches the more-apps list only when the table has none and the network is up. onResultOut
   * saves the reply, so later launches skip the request.
   */
  private void loadMoreApps() {
    if (etf_database.getMoreApps().size() < 1) {
      if (appUtils.isNetworkAvailable()) {
        AppListTask appListTask = new AppListTask(
            app.getApiKey(),
            getPackageName(),
            AppConstants.MORE_APP_COUNT,
            "0",
            1
        );
        appListTask.listener = this;
        appListTask.execute();
      }
    }
  }

  /**
   * Shown only while the pref allows it. Ticking the checkbox and pressing Cancel turns it off
   * until onTaskComplete turns it on again after the next version check. The description is the
   * text saved by the last check.
   */
  private void showUpdateDialog() {
    if (AppPrefs.isShowUpdateDialog(this)) {
      View dialogView = View.inflate(this, R.layout.dialogu_update_version, null);
      final CheckBox dontShowAgain = dialogView.findViewById(R.id.checkbox);
      TextView dialogue_header = dialogView.findViewById(R.id.tv_dialogue_header);
      TextView dialogue_description = dialogView.findViewById(R.id.tv_description);
      TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
      TextView update = dialogView.findViewById(R.id.tv_update);
      dialogue_header.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
      dialogue_description.setText(AppPrefs.getVersionDetails(this));

      final Dialog dialog = new Dialog(NavigationDrawerActivity.this, R.style.my_AlertDialog_theme);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(dialogView);
      dialog.show();
      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (dontShowAgain.isChecked()) {
            AppPrefs.setShowUpdateDialog(NavigationDrawerActivity.this, false);
          }
          dialog.cancel();
        }
      });
      update.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same link rule as the Check update menu item.
            if (AppPrefs.getAppLink(NavigationDrawerActivity.this).equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + context.getPackageName()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + AppPrefs.getAppLink(NavigationDrawerActivity.this)));
                startActivity(intent);
            }
          dialog.cancel();
        }
      });
    }
  }

  /**
   * Offers a day/night switch at most once per day. At night it appears while the mode is not 0,
   * by day while it is not 1, and the matching AppPrefs day field records the current day so a
   * later launch the same day stays silent. "try it" flips the mode the same way the header icon
   * does.
   */
  private void showDayNightDialog() {
    String messageString = "";
    if (appUtils.isNightTime(this)) {
      messageString = getResources().getString(R.string.day_mode_message);
    } else {
      messageString = getResources().getString(R.string.night_mode_message);
    }

    AlertDialog.Builder d = new AlertDialog.Builder(this);
    d.setTitle("Change mode");
    d.setMessage(messageString);
    d.setPositiveButton("try it", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // change theme
        iv_day_night.invalidate();
        if (AppPrefs.getDayNightMode(NavigationDrawerActivity.this) == 1) {
          iv_day_night.setImageResource(R.drawable.vac_night);
          AppPrefs.setDayNightMode(NavigationDrawerActivity.this, 0);
        } else {
          iv_day_night.setImageResource(R.drawable.vac_day);
          AppPrefs.setDayNightMode(NavigationDrawerActivity.this, 1);
        }
        applyDayNightMode();
      }
    });
    d.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    if (appUtils.isNightTime(this) && AppPrefs.getDayNightMode(this) != 0) {
      if (AppPrefs.getNightModeDialogDay(this) != appUtils.getCurrentDay()) {
        // The night dialog is built with create() so its window can take the night_background
        // color after show.
        final Dialog alertDialog = d.create();
        alertDialog.show();
        try {
          alertDialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
        } catch (Exception e) {
          e.printStackTrace();
        }
        AppPrefs.setNightModeDialogDay(this, appUtils.getCurrentDay());
      }
    } else if (!appUtils.isNightTime(this) && AppPrefs.getDayNightMode(this) != 1) {
      if (AppPrefs.getDayModeDialogDay(this) != appUtils.getCurrentDay()) {
        d.show();
        AppPrefs.setDayModeDialogDay(this, appUtils.getCurrentDay());
      }
    }
  }

  /**
   * Lists up to six stored apps in a three-column grid with Cancel and Exit, and Exit leaves
   * through exitApp. trimAppList shortens moreApps itself, so later dialogs see the trimmed list.
   */
  private void showExitDialog() {
    if (moreApps != null && moreApps.size() > 0) {
      moreApps = trimAppList(moreApps);
      final Dialog dialog = new Dialog(NavigationDrawerActivity.this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setContentView(R.layout.dialog_exit);
      try {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      } catch (Exception e) {
        e.printStackTrace();
      }

      RecyclerView rvMoreApp = dialog.findViewById(R.id.rv_more_app);
      View tvCancel = dialog.findViewById(R.id.tv_cancel);
      View tvExit = dialog.findViewById(R.id.tv_exit);

      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
        }
      });

      tvExit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          exitApp();
        }
      });
      rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Item width is a fraction of the screen width: at 1080 px, 1080 / 3.8 = 284.2, cut to 284,
      // and singleItemWidth is 284 + 142 = 426.
      double itemCompressWidth = displayMetrics.widthPixels / 3.8;
      int compressSingleItemWidth = (int) itemCompressWidth;
      int singleItemWidth = compressSingleItemWidth + (compressSingleItemWidth / 2);
      MoreAppRvAdapter moreAppRvAdapter = new MoreAppRvAdapter(this, moreApps, true, compressSingleItemWidth, singleItemWidth);
      rvMoreApp.setAdapter(moreAppRvAdapter);
      dialog.setCancelable(true);
      dialog.show();

    }
  }
}
