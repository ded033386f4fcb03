/*
 * Lets the user preview one of six themes and save it. onCreate reads the saved theme index and
 * highlights it. Each click on a theme layout maps the view id to an index and calls
 * highlightTheme, which sets the border and, for indexes above 0, the header and status bar
 * colours. Nothing is stored until ApplyTheme saves selectedTheme and calls restartActivity, so
 * leaving with back discards the preview.
 */
package com.FenteTec.OneDirection.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.CustomClass.CircularImageView;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import java.util.List;

public class ThemeSelectActivity extends BaseActivity{

    //All Views from XML layout
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;
    /**
     * Order matters: index 0 is civ_six, then civ_one to civ_five, so list positions match the
     * indexes chosen in ThemeSelect.
     */
    @BindViews({R.id.civ_six, R.id.civ_one, R.id.civ_two, R.id.civ_three, R.id.civ_four, R.id.civ_five})
    List<CircularImageView> list_circular_imageview;
    @BindViews({R.id.rl_six, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    List<RelativeLayout> list_relative_layout;


    //Global Variables
    int selectedTheme = 0;

    //Context
    Context context;

    @OnClick(R.id.iv_back)
    public void SetBack(){
        onBackPressed();
    }
    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme(){
        //Apply the theme selected by user
        AppPrefs.saveTheme(context,selectedTheme);
        restartActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);
        context = this;
        loadSavedTheme();
        refreshSelection();
    }

    private void loadSavedTheme(){
        selectedTheme = AppPrefs.getSavedTheme(context);
    }
    private void refreshSelection(){
        //set the Theme previously selected & saved by the user
        highlightTheme(selectedTheme);
    }

    /**
     * First clears every border and then sets an 8-wide border on the chosen image, so only one
     * theme looks selected. Position 0 (the rl_six/civ_six entry) leaves the header and status bar
     * colours unchanged. Other positions look up colours by the same index in THEME_COLORS and
     * STATUS_BAR_COLORS.
     */
    private void highlightTheme(int position){

        selectedTheme = position;
        for(int i=0; i<list_circular_imageview.size(); i++) {
            list_circular_imageview.get(i).setBorderWidth(0); //if Circular imageview has border then set zero
        }

        list_circular_imageview.get(position).setBorderWidth(8); //Higlighted The Selected Theme


        if(position > 0 && position <= AppConstants.THEME_COLORS.size()) {
            rl_header.setBackgroundColor(getResources().getColor(AppConstants.THEME_COLORS.get(position)));  //Set the Background of layout of Selected Theme
            // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
            // status bar colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(AppConstants.STATUS_BAR_COLORS.get(position))); //Set the StatusBar Color of Selected Theme
            }
        }
    }

    /**
     * Example: a click on rl_three gives 3 and highlights civ_three, the fourth entry in the list.
     * Ids not listed return without changing the selection.
     */
    public void ThemeSelect(View view){

        int theme_select_position = 0;
        switch (view.getId()){
            case R.id.rl_three:
                theme_select_position = 3;
                break;
            case R.id.rl_four:
                theme_select_position = 4;
                break;
            case R.id.rl_five:
                theme_select_position = 5;
                break;
            case R.id.rl_six:
                theme_select_position = 0;
                break;
            case R.id.rl_two:
                theme_select_position = 2;
                break;
            case R.id.rl_one:
                theme_select_position = 1;
                break;
            default:
                return;
        }
        highlightTheme(theme_select_position);

    }
}
