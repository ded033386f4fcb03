/*
 * Shows the notification and daily-alarm switches with their saved states from AppPrefs and writes
 * each change back as it happens. Turning the alarm off also cancels its scheduled broadcast.
 * Turning it on only saves the preference. The theme row opens ThemeSelectActivity.
 */
package com.FenteTec.OneDirection.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.Service.DailyAlarmReceiver;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

/**
 * Switches for the notifications and the daily anniversary alarm, and a row that opens the theme
 * select screen. Switching the alarm off cancels the one that SplashActivity and
 * BootCompleteReceiver register (request code 123); switched on again, the next start registers it.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Switch sw_notification = findViewById(R.id.sw_notification);
        Switch sw_daily_alarm = findViewById(R.id.sw_daily_alarm);
        // The saved states are applied before any listener is attached, so this setup does not
        // write anything back.
        sw_notification.setChecked(AppPrefs.isNotificationEnabled(this));
        sw_daily_alarm.setChecked(AppPrefs.isDailyAlarmEnabled(this));
        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setNotificationEnabled(SettingActivity.this, isChecked);
            }
        });
        sw_daily_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setDailyAlarmEnabled(SettingActivity.this, isChecked);
                if (!isChecked) {
                    // To cancel the registered alarm, this PendingIntent must match it: same
                    // request code and an intent for the same receiver class. FLAG_UPDATE_CURRENT
                    // returns the existing one if present.
                    PendingIntent alarm = PendingIntent.getBroadcast(SettingActivity.this, 123,
                            new Intent(SettingActivity.this, DailyAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
                    // AlarmManager.cancel drops the scheduled alarm. Cancelling the PendingIntent
                    // as well removes it, so later lookups no longer find it.
                    alarm.cancel();
                }
            }
        });
        findViewById(R.id.tv_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ThemeSelectActivity.class));
            }
        });
    }
}
