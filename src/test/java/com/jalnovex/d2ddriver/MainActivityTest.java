/*
 * Checks the app's start path under Robolectric. It asks the package manager for the launcher
 * intent and confirms that intent names MainActivity, with the splash theme in its manifest entry.
 * It then launches the activity with that same intent and checks the title and the theme set at
 * runtime.
 */
package com.jalnovex.d2ddriver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: what the manifest's launcher intent names opens with the app's title and themes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void launcherIntentStartsMainActivityWithTitleAndThemes() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> started =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    assertEquals(MainActivity.class, started);
    // The theme here comes from the manifest's activity entry, so it stays the splash theme even
    // though onCreate later calls setTheme.
    int launchTheme = context.getPackageManager().getActivityInfo(launch.getComponent(), 0).theme;
    assertEquals(R.style.Theme_App_SplashScreen, launchTheme);

    // setup drives the activity through create, start and resume, so by now onCreate has swapped
    // in AppTheme.
    Activity activity = Robolectric.buildActivity(started, launch).setup().get();
    assertEquals(context.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    System.out.println("Started " + started.getName() + ": title '" + activity.getTitle()
        + "', launch theme " + context.getResources().getResourceEntryName(launchTheme)
        + ", then " + context.getResources().getResourceEntryName(activity.getThemeResId()));
  }
}
