/*
 * Drives the drawer's secondary screens under Robolectric and checks what each one visibly does.
 * The theme chosen on ThemeSelectActivity must be saved in AppPrefs and then painted on the next
 * instance's header and status bar. The settings switches must clear their flags and the alarm
 * that a boot broadcast scheduled. Help must list one row per entry of how_to_use_lines, and about
 * must show the installed version name. Each activity is built with setup, so it is resumed before
 * any view is touched.
 */
package com.FenteTec.OneDirection.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.*;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.Service.BootCompleteReceiver;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The screens that the drawer opens: settings, theme select, help and about. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  final Context ctx = RuntimeEnvironment.getApplication();

  @Test
  public void themeSelectAppliesAndKeepsTheColours() {
    ThemeSelectActivity a = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
    // The card click and then the apply click together must store index 2; the saved value is
    // checked only after both.
    a.findViewById(R.id.rl_two).performClick();
    a.findViewById(R.id.tv_apply_theme).performClick();
    assertEquals(2, AppPrefs.getSavedTheme(ctx));
    // A second instance is built so the colours come from the saved preference when it is created,
    // not from the instance that was clicked.
    ThemeSelectActivity next = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
    // The cast needs the header background to be a plain ColorDrawable. The same index 2 is looked
    // up in both THEME_COLORS and STATUS_BAR_COLORS.
    int header = ((ColorDrawable) next.findViewById(R.id.rl_header).getBackground()).getColor();
    assertEquals(ctx.getColor(AppConstants.THEME_COLORS.get(2)), header);
    assertEquals(ctx.getColor(AppConstants.STATUS_BAR_COLORS.get(2)), next.getWindow().getStatusBarColor());
  }

  @Test
  public void settingsSwitchTheFlagsCancelTheAlarmAndOpenThemes() {
    // The boot broadcast comes first so that an alarm exists for the daily-alarm switch to cancel.
    new BootCompleteReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
    // The shadow exposes the alarms AlarmManager holds; peekNextScheduledAlarm returns null once
    // none is left.
    ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(AlarmManager.class));
    assertNotNull(alarms.peekNextScheduledAlarm());
    SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    Switch dailyAlarm = a.findViewById(R.id.sw_daily_alarm);
    ((Switch) a.findViewById(R.id.sw_notification)).setChecked(false);
    // No save button is pressed: switching each one off must write its flag to AppPrefs straight
    // away and empty the alarm queue.
    dailyAlarm.setChecked(false);
    assertFalse(AppPrefs.isNotificationEnabled(ctx));
    assertFalse(AppPrefs.isDailyAlarmEnabled(ctx));
    assertNull(alarms.peekNextScheduledAlarm());
    // its PendingIntent is gone too: switched on again, the next boot registers the alarm anew
    dailyAlarm.setChecked(true);
    new BootCompleteReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertNotNull(alarms.peekNextScheduledAlarm());
    // Robolectric records the started intent instead of launching it, so the component's class
    // name is what gets compared.
    a.findViewById(R.id.tv_theme).performClick();
    assertEquals(ThemeSelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void helpListsTheLinesAndAboutShowsTheVersion() throws Exception {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    ListView lines = help.findViewById(R.id.lv_help);
    // The expected row count is read from the same string array the screen uses, not written as a
    // number.
    assertEquals(ctx.getResources().getStringArray(R.array.how_to_use_lines).length, lines.getAdapter().getCount());
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    // The version is read from the package manager and asserted non-null first. contains is used
    // because the label may carry other text around the version.
    String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
    assertNotNull(version);
    assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains(version));
  }
}
