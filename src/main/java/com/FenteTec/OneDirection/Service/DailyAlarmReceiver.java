/*
 * Prepares the day's anniversary notification. It loads into AppConstants.anniversaryAlbums the
 * albums whose anniversary falls on today's query month and day. It builds one message per album,
 * grouped by years since release, and joins the groups into a single HTML string. A one-shot alarm
 * then hands that text and the album ids to Notification_receiver. A guard on the stored last
 * alarm day lets only the first broadcast of a given day do this work. The StringBuilders and
 * idList are instance fields filled in onReceive and read by scheduleAlarm.
 */
package com.FenteTec.OneDirection.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import lyrics.app.data.db.AlbumDatabase;

import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyAlarmReceiver extends BroadcastReceiver {
    AppUtils appUtils;
    String logTag = "_*_::_*_";
    /**
     * Holds the entries for albums released exactly on today's date; the other builders hold the
     * 5-, 10- and 20-year groups and everything else.
     */
    StringBuilder movieMessages = new StringBuilder();
    StringBuilder fiveYearMessages = new StringBuilder();
    StringBuilder tenYearMessages = new StringBuilder();
    StringBuilder twentyYearMessages = new StringBuilder();
    StringBuilder otherMessages = new StringBuilder();

    /**
     * Ids of every album processed. They are passed to the notification so it can open the
     * matching album or song list.
     */
    ArrayList<Integer> idList = new ArrayList<>();

    /**
     * Schedules a single RTC_WAKEUP alarm at anniversaryHour on the given date, only when
     * notifications are enabled. Because the request code is fixed at 1234 and FLAG_UPDATE_CURRENT
     * is used, a later call replaces the extras and the pending alarm of an earlier one. If the
     * time has already passed, the alarm is delivered at once.
     */
    public void scheduleAlarm(Context context, String message, int currentYear, int currentMonth, int currentDate) {
        if (AppPrefs.isNotificationEnabled(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("MOVIE_NAME", message);
            bundle.putInt("C_DATE", currentDate);
            // The list object itself is handed to the bundle, so it carries whatever idList holds
            // at this point.
            bundle.putIntegerArrayList("ID_LIST", idList);
            final Intent alarm_receiver = new Intent(context, Notification_receiver.class);
            alarm_receiver.putExtras(bundle);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, alarm_receiver, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, currentYear);
            // Calendar.MONTH counts from 0 for January, so currentMonth must already be in that
            // form.
            calendar.set(Calendar.MONTH, currentMonth);
            calendar.set(Calendar.DAY_OF_MONTH, currentDate);
            // HOUR is the 12-hour field; combined with AM_PM AM, anniversaryHour is taken as a
            // morning hour.
            calendar.set(Calendar.HOUR, AppConstants.anniversaryHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Date Change on receive");
        appUtils = new AppUtils(context);
        int currentDate = appUtils.getCurrentDay();
        int currentMonth = appUtils.getCurrentMonth();
        int currentYear = appUtils.getCurrentYear();
        String todayDate = appUtils.getTodayDate();
        // Runs before the day guard, so the shared album list is refreshed on every broadcast,
        // even ones that do nothing else.
        AppConstants.anniversaryAlbums = new AlbumDatabase(context).getAnniversaryAlbums(appUtils.getQueryMonth(), appUtils.getQueryDay());
        // Only the day of the month is compared. Any day number different from the stored one
        // counts as a new day.
        if (AppPrefs.getLastAlarmDay(context) != currentDate) {
            AppPrefs.setLastAlarmDay(context, currentDate);
            Log.d(logTag, "Shared Preference: " + currentDate);
            try {
                Log.d(logTag, "in try");
                // With no matching albums, nothing is scheduled; the day is still marked as
                // handled.
                if (AppConstants.anniversaryAlbums.size() > 0) {
                    for (int i = 0; i < AppConstants.anniversaryAlbums.size(); i++) {
                        // A release date equal to today's formatted date goes into the "released
                        // today" group; every other album is grouped by years since release.
                        if (todayDate.equals(appUtils.formatDate(AppConstants.anniversaryAlbums.get(i).getReleaseDate()))) {
                            // Entries of one section are separated here, the sections when they
                            // are joined below.
                            if (movieMessages.length() > 0) {
                                movieMessages.append("<br />");
                            }
                            movieMessages.append(appUtils.buildMessage(AppConstants.anniversaryAlbums.get(i).getReleaseInfo(), context.getResources().getString(R.string.release_today)));
                            idList.add(AppConstants.anniversaryAlbums.get(i).getAlbumId());
                        } else {
                            // Example: current year 2020 and release year 2010 give yearsSince 10,
                            // which selects the ten-year text.
                            int yearsSince = currentYear - appUtils.getYear(AppConstants.anniversaryAlbums.get(i).getReleaseInfo());
                            // Added in both branches, so idList ends with one id per album.
                            idList.add(AppConstants.anniversaryAlbums.get(i).getAlbumId());
                            // Only gaps of exactly 5, 10 or 20 years get their own text. A gap of
                            // 7, for example, falls through to the other-year group.
                            if (yearsSince == 5) {
                                if (fiveYearMessages.length() > 0) {
                                    fiveYearMessages.append("<br />");
                                }
                                fiveYearMessages.append(appUtils.buildMessage(AppConstants.anniversaryAlbums.get(i).getReleaseInfo(), context.getResources().getString(R.string.five_year)));
                            } else if (yearsSince == 10) {
                                if (tenYearMessages.length() > 0) {
                                    tenYearMessages.append("<br />");
                                }
                                tenYearMessages.append(appUtils.buildMessage(AppConstants.anniversaryAlbums.get(i).getReleaseInfo(), context.getResources().getString(R.string.ten_year)));
                            } else if (yearsSince == 20) {
                                if (twentyYearMessages.length() > 0) {
                                    twentyYearMessages.append("<br />");
                                }
                                twentyYearMessages.append(appUtils.buildMessage(AppConstants.anniversaryAlbums.get(i).getReleaseInfo(), context.getResources().getString(R.string.twenty_year)));
                            } else {
                                if (otherMessages.length() > 0) {
                                    otherMessages.append("<br />");
                                }
                                otherMessages.append(appUtils.buildMessage(AppConstants.anniversaryAlbums.get(i).getReleaseInfo(), context.getResources().getString(R.string.other_year)));
                            }

                        }
                    }

                    // Sections are joined in this order: released today, 20, 10, 5 years, then
                    // other. A separator goes only between non-empty sections. With just ten-year
                    // text "A" and other text "B", the result is "A<br />B".
                    StringBuilder finalConcat = new StringBuilder();
                    if (movieMessages.length() > 0) {
                        finalConcat.append(movieMessages);
                    }
                    if (twentyYearMessages.length() > 0) {
                        finalConcat.append(finalConcat.length() > 0 ? "<br />" : "").append(twentyYearMessages);
                    }
                    if (tenYearMessages.length() > 0) {
                        finalConcat.append(finalConcat.length() > 0 ? "<br />" : "").append(tenYearMessages);
                    }
                    if (fiveYearMessages.length() > 0) {
                        finalConcat.append(finalConcat.length() > 0 ? "<br />" : "").append(fiveYearMessages);
                    }
                    if (otherMessages.length() > 0) {
                        finalConcat.append(finalConcat.length() > 0 ? "<br />" : "").append(otherMessages);
                    }
                    if (finalConcat.length() > 0) {
                        Log.d(logTag, "main string: " + finalConcat);
                        scheduleAlarm(context, finalConcat.toString(), currentYear, currentMonth, currentDate);
                    }
                }

            } catch (Exception err) {
                err.printStackTrace();
                Log.d(logTag, "in try error" + err.toString());
            }
        }
    }

}
