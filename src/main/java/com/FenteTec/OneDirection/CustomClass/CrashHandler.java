package com.FenteTec.OneDirection.CustomClass;

import android.app.Activity;
import android.content.Intent;

import com.FenteTec.OneDirection.Activities.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * On an uncaught exception, starts SplashActivity again with the stack trace (extras is_error and
 * error), which reports it, and ends this process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // The full stack trace is turned into text so it can travel as an intent extra.
        throwable.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", trace.toString());
        // CLEAR_TASK with NEW_TASK drops the old task, so the splash screen starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The process ends right after the start request, so the splash screen runs in a new
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
