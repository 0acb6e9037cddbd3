/*
 * Robolectric tests of the hourly milestone reminder. They cover the settings dialog that saves
 * the day and year steps and starts or stops the alarm, and a TimerReceiver run that posts one
 * notification listing the records that reach a milestone today. They also cover the boot and
 * upgrade paths, which are expected to schedule the alarm again. setUp points external storage at
 * the parent of MainActivity.APPDIR and empties that folder, so each test starts with no files
 * left there. Alarms and notifications are read back from the Robolectric shadows of their system
 * services.
 */
package info.androidx.memorytimerf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilEtc;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MilestonesTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The storage root is set first so that the APPDIR path falls under Robolectric's external
        // storage before any earlier copy of it is deleted.
        ShadowEnvironment.setExternalStorageDirectory(new File(MainActivity.APPDIR).getParentFile().toPath());
        UtilEtc.deleteDirectory(MainActivity.APPDIR);
        app = RuntimeEnvironment.getApplication();
        // These are the same default preferences the activity and receiver are expected to read,
        // so the tests can seed and check keys here.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Expects exactly one scheduled alarm that repeats every hour and whose PendingIntent carries
     * an intent aimed at TimerReceiver with type "1"; the receiver tests send that same intent by
     * hand.
     */
    private void assertHourlyAlarm() {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.get(0).interval);
        Intent sent = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(TimerReceiver.class.getName(), sent.getComponent().getClassName());
        assertEquals("1", sent.getType());
    }

    /**
     * Chooses the options item with id 0 and returns the dialog it shows, after checking that the
     * days and years fields hold the given stored values.
     */
    private Dialog openSettings(MainActivity activity, String days, String years) {
        assertTrue(shadowOf(activity).clickMenuItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(days, ((EditText) dialog.findViewById(R.id.editTextHidukes)).getText().toString());
        assertEquals(years, ((EditText) dialog.findViewById(R.id.editTextNens)).getText().toString());
        return dialog;
    }

    private void addMemory(String title, LocalDate day) {
        Memory m = new Memory();
        m.setTitle(title);
        // The record is stored as the ISO date, a space and a fixed 09:30 time, the form the
        // receiver is expected to parse.
        m.setHiduke(day + " 09:30");
        new MemoryDao(app).save(m);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void settingsStartSavesAndSetsAlarmStopCancelsIt() {
        // Seeding both keys first lets openSettings show that the dialog is filled from stored
        // values rather than from defaults.
        prefs.edit().putString("btdays_key", "50").putString("btyears_key", "2").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = openSettings(activity, "50", "2");
        ((EditText) dialog.findViewById(R.id.editTextHidukes)).setText("200");
        ((EditText) dialog.findViewById(R.id.editTextNens)).setText("x");
        // The years entry "x" is not a number; the test expects it to be saved as an empty string,
        // while the valid days entry 200 is kept.
        dialog.findViewById(R.id.BtnStart).performClick();
        // Runs work posted to the main looper, such as the dismissal, before the dialog and alarm
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("200", prefs.getString("btdays_key", null));
        assertEquals("", prefs.getString("btyears_key", null));
        assertHourlyAlarm();

        // Reopening should show the values just saved, "200" and empty, and Stop is expected to
        // leave no scheduled alarm.
        openSettings(activity, "200", "").findViewById(R.id.BtnStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void receiverNotifiesMilestonesOncePerDay() {
        LocalDate today = LocalDate.now();
        // On 29 February no date one year back shares today's month and day.
        int years = today.getMonthValue() == 2 && today.getDayOfMonth() == 29 ? 4 : 1;
        // With the default steps, left unset here, 100 days back and a whole number of years back
        // are expected to count as milestones, while 50 days back is not.
        addMemory("Wedding", today.minusDays(100));
        addMemory("Trip", today.minusYears(years));
        addMemory("Party", today.minusDays(50));

        // Calls the receiver directly with the intent the hourly alarm carries, instead of waiting
        // for the alarm to fire.
        new TimerReceiver().onReceive(app, new Intent(app, TimerReceiver.class).setType("1"));

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("memorytimer", posted.get(0).getChannelId());
        String text = String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        // Each milestone is expected as the count, the days or years label, a space and the title,
        // for example 100, the days text and " Wedding".
        assertTrue(text, text.contains("100" + app.getText(R.string.days) + " Wedding"));
        assertTrue(text, text.contains(years + "" + app.getText(R.string.years) + " Trip"));
        assertFalse(text, text.contains("Party"));
        // The receiver is expected to record today's ISO date under prenotif, and a second run on
        // the same day should post nothing.
        assertEquals(today.toString(), prefs.getString("prenotif", null));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications are cleared first, so an empty list shows that this run posted nothing,
        // not merely that the first post is still there.
        new TimerReceiver().onReceive(app, new Intent(app, TimerReceiver.class).setType("1"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void receiverPostsNothingWithoutMilestone() {
        addMemory("Party", LocalDate.now().minusDays(50));
        new TimerReceiver().onReceive(app, new Intent(app, TimerReceiver.class).setType("1"));
        assertTrue(notifications().isEmpty());
        // When there is no milestone, the date is not recorded either.
        assertFalse(prefs.contains("prenotif"));
    }

    @Test
    public void bootSetsAlarm() {
        // ACTION_BOOT_COMPLETED is expected to restore the same hourly alarm that Start sets.
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertHourlyAlarm();
    }

    @Test
    public void upgradeSetsAlarmFirstStartDoesNot() {
        // A first start, with no stored version code, must not schedule an alarm.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(alarms().isEmpty());

        // A stored version code makes the next start count as an upgrade, and that start is
        // expected to schedule the hourly alarm.
        prefs.edit().putInt("oldversioncode_key", 2).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertHourlyAlarm();
    }
}
