/*
 * Shows the about screen and fills its version line from the installed package's versionName
 * through a format string.
 */
package com.FenteTec.OneDirection.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.R;

/**
 * Shows the app's name and version with a short text.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView tv_version = findViewById(R.id.tv_version);
        try {
            // The version is read at runtime. If the package lookup fails, the trace is printed
            // and the version text keeps whatever the layout gave it.
            tv_version.setText(getString(R.string.about_us_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
