/*
 * Runs the app's launcher screen and then the Trending Apps screen, printing the visible texts of
 * each with TestSupport.screenText. It asserts nothing, so it fails only when a step throws or
 * idleUntil times out.
 */
package exito.photo.frame.christmas;

import static exito.photo.frame.christmas.TestSupport.idleUntil;
import static exito.photo.frame.christmas.TestSupport.screenText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

/**
 * Starts the app as a phone's launcher would, prints its first screen, then taps Trending Apps
 * and prints that screen once the ads stand-in has answered. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher activity is looked up from the manifest, so whatever class is named there
        // is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is known only at run time; asSubclass throws ClassCastException if it is not
        // an Activity.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("== " + launcher.getLocalClassName() + "\n" + screenText(launcher));

        launcher.findViewById(R.id.btn_trending).performClick();
        // The click only records the intent; the next screen is built from it by hand.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class, next).setup().get();
        GridView grid = trending.findViewById(R.id.ads_gridview);
        // The grid's adapter is set only after the app list arrives over the network, so this
        // waits for it, then idles once more so posted UI updates land before the screen is
        // printed.
        idleUntil(() -> grid.getAdapter() != null);
        shadowOf(trending.getMainLooper()).idle();
        System.out.println("== " + trending.getLocalClassName() + "\n" + screenText(trending));
    }
}
