/*
 * Robolectric tests of the backup paths: export and import from the menu's backup list, sending a
 * zip to the cloud, restoring a zip opened with ACTION_VIEW, the copy written on exit, restoring
 * after a reinstall, the copy kept on a version change, and copying to a removable volume. setUp
 * gives each test an empty APPDIR and runs AsyncTask work inline. The helpers open menus, click OK
 * and then drain the main looper, so each dialog, result and toast exists by the time the next
 * assertion runs.
 */
package info.androidx.memorytimerf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.androidx.memorytimerf.db.DatabaseOpenHelper;
import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilEtc;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * File names are appended straight to this prefix, as in APPDIR + "MAILER.db".
     */
    private static final String APPDIR = MainActivity.APPDIR;
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // External storage becomes APPDIR's parent, so APPDIR sits directly inside it.
        ShadowEnvironment.setExternalStorageDirectory(new File(APPDIR).getParentFile().toPath());
        UtilEtc.deleteDirectory(APPDIR);
        // memorytimerback is where a zip restore moves the earlier APPDIR, as the last assertion
        // of the zip test checks.
        UtilEtc.deleteDirectory(new File(APPDIR).getParent() + "/memorytimerback");
        new File(APPDIR).mkdirs();
        // Background work runs at once on the calling thread; onPostExecute still goes through the
        // main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Memory save(String title) {
        Memory m = new Memory();
        m.setTitle(title);
        m.setHiduke("2020-01-02 10:00");
        return new MemoryDao(ctx).save(m);
    }

    /**
     * Opens the file itself, read-only, so a backup copy can be counted apart from the live
     * database; finally closes it even when the query fails.
     */
    private static int rows(String path) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) DatabaseUtils.queryNumEntries(db, "memory");
        } finally {
            db.close();
        }
    }

    /**
     * Titles in adapter order, each followed by ';', so two rows give "A;B;".
     */
    private static String titles(MainActivity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.ListView01)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            sb.append(((Memory) ad.getItem(i)).getTitle()).append(';');
        }
        return sb.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog it clicked so the caller can tell whether the click opened another one.
     */
    private static AlertDialog clickOk() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    /** The options menu's item id, as the app builds it and receives it. */
    private static void menu(MainActivity a, int id, int title) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        assertEquals(a.getString(title), item.getTitle().toString());
        // Sends the item as the options panel would, after the title assertion confirms it is the
        // expected entry.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        idle();
    }

    /** The backup list's entry at position, then OK, then the confirmation's OK where there is one. */
    private static void backupList(MainActivity a, int position) {
        // Menu item 1 opens the backup list: position 0 sends to the cloud, 1 imports, 2 exports.
        menu(a, 1, R.string.cmnimpexp);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AlertDialog choice = clickOk();
        // Only a confirmation changes the latest dialog; when the choice runs straight away, there
        // is nothing more to press.
        if (ShadowAlertDialog.getLatestAlertDialog() != choice) {
            clickOk();
        }
    }

    private MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void backupListImportsExportsAndSendsToTheCloud() throws Exception {
        save("A");
        MainActivity a = start(null);

        // Importing with no exported file keeps the single live row and reports impnofile.
        backupList(a, 1); // import, nothing exported yet
        assertEquals("A;", titles(a));
        assertEquals(1, rows(ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.impnofile)));

        backupList(a, 2); // export
        assertEquals(1, rows(APPDIR + "MAILER.db"));
        // Row A is loaded before B exists so it can be deleted later.
        Memory a1 = new MemoryDao(ctx).list().get(0);
        save("B");
        backupList(a, 2);
        assertEquals(2, rows(APPDIR + "MAILER.db"));
        // After the second export, MAILER.db holds both rows and the previous one-row export has
        // moved to MAILER.db1.
        assertEquals(1, rows(APPDIR + "MAILER.db1"));

        new MemoryDao(ctx).delete(a1);
        backupList(a, 1); // import
        // Import brings back the deleted A along with B.
        assertEquals("A;B;", titles(a));

        backupList(a, 0); // cloud backup
        // The cloud backup starts a chooser around an ACTION_SEND whose stream is a zip with
        // MAILER.db under memorytimer/.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (ZipFile z = new ZipFile(zip.getPath())) {
            assertNotNull(z.getEntry("memorytimer/MAILER.db"));
        }
    }

    private File zip(File content, String... entries) throws Exception {
        // The name is derived from the entry list, so each distinct zip gets its own cache file.
        File zip = new File(ctx.getCacheDir(), "backup" + String.join(",", entries).hashCode() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Every entry receives the same bytes, the database file passed in.
                Files.copy(content.toPath(), out);
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Opens MainActivity with the zip as an ACTION_VIEW intent and accepts the msgnetrecover
     * confirmation.
     */
    private MainActivity open(File zip) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(zip), "application/zip");
        MainActivity a = start(view);
        assertEquals(a.getString(R.string.msgnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickOk();
        return a;
    }

    @Test
    public void openingABackupZipRestoresItAndKeepsTheEarlierFolder() throws Exception {
        File db = ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME);
        save("zipped");
        // Zipped while the database holds only "zipped"; the database is then replaced by one
        // holding "live".
        File good = zip(db, "memorytimer/MAILER.db");
        File bad = zip(db, "other/MAILER.db");
        // the second entry can't be written: the first one, a file, stands where its folder goes
        File broken = zip(db, "memorytimer/MAILER.db", "memorytimer/MAILER.db/x");
        ctx.deleteDatabase(DatabaseOpenHelper.DB_NAME);
        save("live");
        // mark.txt shows whether the current APPDIR survives each restore.
        Files.write(new File(APPDIR, "mark.txt").toPath(), new byte[] {1});

        MainActivity a = open(bad);
        assertEquals(a.getString(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("live;", titles(a));
        // A top folder other than memorytimer gives the error message and leaves both the list and
        // APPDIR as they were.
        assertTrue(new File(APPDIR, "mark.txt").exists());

        a = open(broken);
        assertEquals(a.getString(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A zip that fails partway through extraction also leaves APPDIR in place.
        assertTrue(new File(APPDIR, "mark.txt").exists());

        a = open(good);
        assertEquals("zipped;", titles(a));
        // A good zip replaces the data, and the earlier APPDIR, with mark.txt, moves to
        // memorytimerback.
        assertTrue(new File(new File(APPDIR).getParent(), "memorytimerback/mark.txt").exists());
    }

    @Test
    public void exitBacksUpTheDatabaseAndPreferences() {
        save("A");
        // Destroying the activity leaves MAILER.db-BEF with the one row, MAILER.db-PREF, and a
        // change notice to BackupManager.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(1, rows(APPDIR + "MAILER.db-BEF"));
        assertTrue(new File(APPDIR + "MAILER.db-PREF").exists());
        assertTrue(shadowOf(new BackupManager(ctx)).isDataChanged());
    }

    @Test
    public void firstStartAfterReinstallRestoresDatabaseAndPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // One string, one boolean and one int setting, so the restore is checked for each of these
        // types.
        prefs.edit().putString("btdays_key", "45").putBoolean("vibrate_key", false)
                .putInt("mAlermVolume", 5).commit();
        save("A");
        Robolectric.buildActivity(MainActivity.class).setup().destroy();

        // Clearing the preferences and the database while keeping the APPDIR files stands for a
        // reinstall.
        prefs.edit().clear().commit();
        ctx.deleteDatabase(DatabaseOpenHelper.DB_NAME);
        MainActivity a = start(null);
        assertEquals(a.getString(R.string.recoveryreinstall),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickOk();
        assertEquals("A;", titles(a));
        assertEquals("45", prefs.getString("btdays_key", null));
        assertFalse(prefs.getBoolean("vibrate_key", true));
        assertEquals(5, prefs.getInt("mAlermVolume", 0));
    }

    @Test
    public void newVersionKeepsACopyOfTheDatabase() {
        File copy = new File(APPDIR + "MAILER.db-1");
        // With no memories saved yet, this start writes no MAILER.db-1.
        start(null); // first start: no database to keep
        assertFalse(copy.exists());

        save("A");
        // With oldversioncode_key set to 7, the next start leaves a one-row copy in MAILER.db-1.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("oldversioncode_key", 7).commit();
        start(null);
        assertEquals(1, rows(copy.getPath()));
    }

    /** MainActivity on a device with a removable volume: Robolectric's getExternalFilesDirs gives one entry only. */
    public static class CardActivity extends MainActivity {
        /**
         * Static so that each test can set the volume before or after building the activity; null
         * leaves only the primary directory.
         */
        static File card;

        @Override
        public File[] getExternalFilesDirs(String type) {
            File[] dirs = super.getExternalFilesDirs(type);
            // The card is added as a second directory after the primary one.
            return card == null ? dirs : new File[] {dirs[0], card};
        }
    }

    private static void sdCopy(MainActivity a) {
        // Menu item 2 opens the sdcopy dialog; the first OK moves to the sdcopytoout step and the
        // second OK runs the copy.
        menu(a, 2, R.string.sdcopy);
        assertEquals(a.getString(R.string.sdcopy),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickOk(); // sdcopytoout
        clickOk();
    }

    @Test
    public void sdCopyCopiesTheFolderToTheRemovableVolume() throws Exception {
        // Cleared because the static value would otherwise carry over from an earlier test.
        CardActivity.card = null;
        MainActivity a = Robolectric.buildActivity(CardActivity.class).setup().get();
        Files.write(new File(APPDIR, "mark.txt").toPath(), new byte[] {1});
        File[] dirs = a.getExternalFilesDirs(null);
        assertEquals(1, dirs.length);
        sdCopy(a); // no removable volume
        // With one directory only, nothing is copied into the primary directory.
        assertFalse(new File(dirs[0], "memorytimer").exists());

        CardActivity.card = new File(ctx.getCacheDir(), "card");
        sdCopy(a);
        // The copy places APPDIR's files under memorytimer on the card.
        assertTrue(new File(CardActivity.card, "memorytimer/mark.txt").exists());
    }
}
