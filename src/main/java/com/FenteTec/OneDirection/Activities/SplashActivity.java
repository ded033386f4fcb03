/*
 * Shows the splash screen and runs the app's startup work before opening the main screen. onCreate
 * installs a crash handler and binds the text view. It then calls handleErrorIntent, which also
 * sets the fields that startupTasks reads, so the two must run in that order. startupTasks may
 * restart the notification service, check for updates, schedule the daily alarm and reset the
 * tutorial flag. It then either runs SplashTask and waits for onTaskComplete, or goes straight to
 * startMainDelayed, which opens NavigationDrawerActivity after 1.5 seconds.
 */
package com.FenteTec.OneDirection.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import lyrics.app.data.tasks.ErrorFileWriter;
import lyrics.app.data.tasks.ErrorLogEntry;
import lyrics.app.data.tasks.SplashTask;
import lyrics.app.data.tasks.UpdateCheckTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Application.MyApplication;
import com.FenteTec.OneDirection.CustomClass.CrashHandler;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.Service.DailyAlarmReceiver;
import com.FenteTec.OneDirection.Service.NotificationService;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.Calendar;

public class SplashActivity extends BaseActivity implements SplashTask.SplashTaskListener{

    @BindView(R.id.tv_splash)
    TextView textView;

    private Animation waveAnimation;
    private Typeface fontTypeface;
    MyApplication myApplication;
    Context activityContext;
    AppUtils appUtils;


    @Override
    public void onBackPressed(){
        //Block Back Button
    }


    /**
     * Sets up the application, context, font, animation and AppUtils used later by startupTasks.
     * When the launching intent carries is_error=true and the network is up, it sends the error
     * text as an ErrorLogEntry and also writes it to a local file. Any exception here is only
     * printed, so a bad error intent never stops the splash.
     */
    private void handleErrorIntent(){
        myApplication=(MyApplication)getApplication();
        activityContext  = this;
        fontTypeface=Typeface.createFromAsset(getAssets(),"fonts/Lobster.ttf");
        waveAnimation= AnimationUtils.loadAnimation(this,R.anim.wave_scale);
        appUtils=new AppUtils(this);
        try{
            if(getIntent().getBooleanExtra("is_error",false)){
                String err = getIntent().getStringExtra("error");
                if(appUtils.isNetworkAvailable() && err.length() > 0){
                    //Record the error
                    ErrorLogEntry el = new ErrorLogEntry(myApplication.getApiKey(),"E","2 "+getPackageName(),
                            activityContext.getClass().toString(),err,"","","","");
                    el.execute();
                    //Write error log file
                    ErrorFileWriter writer = new ErrorFileWriter(AppConstants.ERROR_LOG_PREFIX+"2 "+getPackageName(),
                            appUtils.buildErrorText(this,err).toString());
                    writer.execute();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void startMainDelayed(){
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // 1500 ms; finish() takes the splash off the back stack.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, NavigationDrawerActivity.class));
                finish();
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    /*
     * Code executed on app startup. May contain data updates and services start.
     */
    private void startupTasks(){
        //Apply animation to TextView
        textView.setTypeface(fontTypeface);
        textView.startAnimation(waveAnimation);
        //Start Notification Service for devices below OREO(8.0)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // Stopping before starting makes the service start fresh on each launch instead of
            // keeping a running instance.
            stopService(new Intent(this, NotificationService.class));
            startService(new Intent(this, NotificationService.class));
        }
        // Runs the update check only while the stored flag says it has not been done and a
        // connection exists.
        if(!AppPrefs.isUpdateChecked(this) && appUtils.isNetworkAvailable()){
            //Start update check if not done yet
            UpdateCheckTask updateChecker = new UpdateCheckTask(myApplication.getApiKey(),getPackageName(),this);
            updateChecker.execute();
        }
        if(AppPrefs.isDailyAlarmEnabled(this)){
            Intent i = new Intent(this, DailyAlarmReceiver.class);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this tells
            // whether the alarm with request code 123 is already registered; the same code must be
            // used below.
            boolean alarmUp = (PendingIntent.getBroadcast(this, 123, i, PendingIntent.FLAG_NO_CREATE) != null);
            if(!alarmUp) {
                Log.d("::::::","not Working");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 123, i, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                // Targets 1:00 AM of the current day (HOUR with AM_PM set to AM), then repeats
                // every INTERVAL_DAY.
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            }else{
                Log.d("::::::","Working");
            }
        }
        // Counts below 2 are raised to 2 and the tutorial flag is cleared, so this branch is
        // skipped on later launches unless the count is lowered elsewhere.
        if(AppPrefs.getLaunchCount(this) < 2){
            AppPrefs.setLaunchCount(this,2);
            AppPrefs.setTutorialShown(this,false);
        }
        if(!AppPrefs.isDataLoaded(this)) {
            //Check if data is loaded. If not, execute SplashTask
            SplashTask task = new SplashTask(this);
            // The listener must be set before execute so that onTaskComplete reaches this activity
            // and opens the main screen.
            task.listener = this;
            task.execute();
        }else{
            //No Data loading needed, start Main Activity with delay
            startMainDelayed();
        }
    }

    @Override
    public void onTaskComplete(){
        startMainDelayed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        //Handle errors if they exist
        handleErrorIntent();
        //Execute Startup tasks
        startupTasks();
    }
}
