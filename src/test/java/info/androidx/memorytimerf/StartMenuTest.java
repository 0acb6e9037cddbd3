/*
 * Robolectric tests of the start screen's menu and links. The battery item should open the system
 * request to ignore battery optimisation only while the app lacks that exemption. An uncaught
 * exception recorded in one run should be offered as a shared report at the next start and then
 * removed. The app and help images should open their web pages. Each test builds a fresh
 * MainActivity through start().
 */
package info.androidx.memorytimerf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.Window;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start's battery item, bug report and links. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    /**
     * JUnit makes a new instance for each test, so this holds the handler that was in place before
     * the test. restoreHandler puts it back because the bug-report test replaces the process-wide
     * default handler, which would otherwise carry into later tests.
     */
    private final Thread.UncaughtExceptionHandler mHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void batteryItemAsksForTheExemptionUntilItIsGiven() {
        MainActivity activity = start();
        // The menu button is expected to open the options menu, and idling the main looper lets
        // the menu be built before it is read.
        activity.findViewById(R.id.BtnMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(activity.getText(R.string.battery), menu.findItem(15).getTitle());

        // Choosing item 15 is simulated with a fake menu item rather than a tap on the panel.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(15));
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // The request should name this app's package as a package: URI.
        assertEquals("package:info.androidx.memorytimerf", asked.getDataString());

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Once the shadow PowerManager reports the exemption, the same item is expected to start
        // nothing and to show a non-empty toast instead.
        shadowOf(pm).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(15));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void traceKeptByOneRunIsOfferedAtTheNext() {
        // Starting with no default handler means the handler read after start() is the one the
        // activity put in place.
        Thread.setDefaultUncaughtExceptionHandler(null);
        MainActivity first = start();
        // The handler is called directly rather than by throwing, so the test thread keeps
        // running; the trace is expected in bugreport.txt under the files directory.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File kept = new File(first.getFilesDir(), "bugreport.txt");
        assertTrue(kept.exists());

        // A second start in the same process is expected to find the file and show the offer
        // dialog.
        MainActivity next = start();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The send intent arrives wrapped in a chooser, so it is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(next).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
        // The file should be gone after the offer, so it is not offered again at a later start.
        assertFalse(kept.exists());
    }

    @Test
    public void linksOpenTheirPages() {
        MainActivity activity = start();
        // Each image is expected to start ACTION_VIEW on the URL held in its string resource.
        activity.findViewById(R.id.imageApp).performClick();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(activity.getString(R.string.appurl), app.getDataString());

        activity.findViewById(R.id.imageHelp).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(activity.getString(R.string.helpurl), help.getDataString());
    }
}
