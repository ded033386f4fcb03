/*
 * Shows the how-to-use string array as a list through HelpTextAdapter.
 */
package com.FenteTec.OneDirection.Activities;

import android.os.Bundle;
import android.widget.ListView;

import com.FenteTec.OneDirection.Adapters.HelpTextAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the how-to-use lines.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ListView lv_help = findViewById(R.id.lv_help);
        // Arrays.asList returns a fixed-size view of the array, so it is copied into an ordinary
        // resizable ArrayList.
        lv_help.setAdapter(new HelpTextAdapter(this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.how_to_use_lines)))));
    }
}
