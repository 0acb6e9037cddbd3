/*
 * Robolectric tests that drive the main list, TemplActivity, the icon gallery and the detail
 * dialog together. Memories are written directly through MemoryDao, and picture files are placed
 * in DIR under the name plus row id. The tests check what the screens show and what the database
 * and files hold afterwards. Results of started activities are handed back by hand with
 * receiveResult, which stands in for the system's return path.
 */
package info.androidx.memorytimerf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.*;

import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.RecodeDateTime;
import info.androidx.memorytimerf.util.UtilEtc;

import java.io.*;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MemoriesTest {
    private static final String DIR = MainActivity.APPDIR;
    /**
     * Background colour of a row's title on a milestone day, as the last test checks.
     */
    private static final int MARK = Color.rgb(0xf4, 0xa4, 0x60);
    /**
     * The text of the sixth gallery thumbnail's drawable id; the add test picks position 5 and
     * expects this same value back.
     */
    private static final String ICON = String.valueOf(SelectGallaryAdapter.mThumbIds[5]);
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read once per test instance; every seeded date and expected day count is counted from it.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void cleanStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(DIR).getParentFile().toPath());
        UtilEtc.deleteDirectory(DIR);
        // Each test starts with an empty DIR.
        new File(DIR).mkdirs();
    }

    /**
     * hiduke becomes LocalDate's "yyyy-MM-dd" plus " 08:30".
     */
    private Memory seed(String title, LocalDate day) {
        Memory m = new Memory();
        m.setTitle(title);
        m.setContent(title + " notes");
        m.setHiduke(day + " 08:30");
        m.setIcon(ICON);
        return new MemoryDao(app).save(m);
    }

    private static byte[] png() {
        return png(40, 30);
    }

    private static byte[] png(int width, int height) {
        // A blank RGB_565 bitmap compressed as PNG; the files written from it carry a ".jpg" name.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void picture(String name, long id) throws Exception {
        // For example, "pic" and row id 12 give DIR + "pic12.jpg".
        try (FileOutputStream out = new FileOutputStream(DIR + name + id + ".jpg")) {
            out.write(png());
        }
    }

    private static boolean exists(String name, long id) {
        return new File(DIR + name + id + ".jpg").exists();
    }

    /**
     * The four picture and map files kept per memory; clearing both images must remove all four.
     */
    private static final String[] FILES = {"pic", "pics", "map", "maps"};

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View row(Activity main, int i) {
        ListView list = main.findViewById(R.id.ListView01);
        // Lays out the rows so that getChildAt can return them.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static Object image(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable();
    }

    /**
     * Returns the next activity started by the click, or null when none was started.
     */
    private static Intent click(Activity a, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TemplActivity templ(Intent i) {
        assertEquals(TemplActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(TemplActivity.class, i).setup().get();
    }

    /**
     * Hands TemplActivity's result back to the main screen, which then reloads its list before the
     * assertions.
     */
    private static void done(MainActivity main, Intent request, TemplActivity t) {
        assertTrue(t.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    @Test
    public void listShowsEachMemoryWithItsDayCount() {
        seed("Trip", today.minusDays(42));
        seed("Today", today);
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.TextviewEmpty).getVisibility());
        View trip = row(main, 0), now = row(main, 1);
        assertEquals("Trip", text(trip, R.id.TextviewTitle));
        // 42 days back gives "42"; the seed time of day does not change the count.
        assertEquals("42", text(trip, R.id.TextviewKeika));
        assertNotNull(((ImageView) trip.findViewById(R.id.imageviewIcon)).getDrawable());
        assertEquals("Today", text(now, R.id.TextviewTitle));
        assertEquals("0", text(now, R.id.TextviewKeika));
    }

    @Test
    public void addSavesTheMemoryWithItsIconAndPicture() {
        MainActivity main = start();
        Intent request = click(main, main.findViewById(R.id.BtnNew));
        TemplActivity t = templ(request);
        // A new memory can't be deleted yet.
        assertFalse(t.findViewById(R.id.BtnDelete).isEnabled());
        // The date button starts with today's date in the device format.
        assertEquals(DateFormat.getDateFormat(t).format(new Date()), text(t, R.id.BtnHiduke));
        type(t, R.id.EditTextTitle, "Wedding");
        type(t, R.id.EditTextContent, "in Kyoto");
        LocalDate day = today.minusDays(10);
        click(t, t.findViewById(R.id.BtnHiduke));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the -1; the saved hiduke at the end pads
        // the month back to two digits.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ok();
        click(t, t.findViewById(R.id.BtnJikan));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Becomes " 07:05" in the saved hiduke.
        time.updateTime(7, 5);
        ok();

        Intent pick = click(t, t.findViewById(R.id.BtnIcon));
        SelectGallaryActivity gallery = Robolectric.buildActivity(SelectGallaryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(SelectGallaryAdapter.mThumbIds.length, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(5);
        assertTrue(gallery.isFinishing());
        shadowOf(t).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertNotNull(image(t, R.id.imageviewIcon));

        Intent get = click(t, t.findViewById(R.id.BtnPicture));
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        Uri photo = Uri.parse("content://photos/1");
        // The picked photo is 4000 by 3000 and is served from a content Uri.
        shadowOf(t.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(4000, 3000)));
        shadowOf(t).receiveResult(get, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(image(t, R.id.imageviewPicture));
        t.findViewById(R.id.BtnRegist).performClick();
        done(main, request, t);

        Memory m = new MemoryDao(app).list().get(0);
        assertEquals("Wedding", m.getTitle());
        assertEquals("in Kyoto", m.getContent());
        assertEquals(day + " 07:05", m.getHiduke());
        assertEquals(ICON, m.getIcon());
        assertTrue(exists("pic", m.getRowid()));
        assertTrue(exists("pics", m.getRowid()));
        // the photo, far larger than the screen, is kept sampled down
        BitmapFactory.Options kept = new BitmapFactory.Options();
        kept.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(DIR + "pic" + m.getRowid() + ".jpg", kept);
        // The longer screen side is the smallest width allowed for the stored copy.
        int side = Math.max(t.getWindowManager().getDefaultDisplay().getWidth(), t.getWindowManager().getDefaultDisplay().getHeight());
        assertTrue(kept.outWidth < 4000 && kept.outWidth >= side);
        assertEquals("Wedding", text(row(main, 0), R.id.TextviewTitle));
        // The day chosen in the picker was 10 days back, so the row shows "10".
        assertEquals("10", text(row(main, 0), R.id.TextviewKeika));
    }

    @Test
    public void editShowsTheMemoryAndSavesChangesAndClearedImages() throws Exception {
        long id = seed("Trip", today.minusDays(3)).getRowid();
        // All four files exist before the edit, so each deletion can be checked.
        for (String name : FILES) picture(name, id);
        MainActivity main = start();
        Intent request = click(main, row(main, 0).findViewById(R.id.imageviewEdit));
        // The edit intent carries the row id under MemoryAdapter.KEY_ROWID.
        assertEquals(id, request.getLongExtra(MemoryAdapter.KEY_ROWID, -1));
        TemplActivity t = templ(request);
        assertEquals("Trip", text(t, R.id.EditTextTitle));
        assertEquals("Trip notes", text(t, R.id.EditTextContent));
        assertNotNull(image(t, R.id.imageviewIcon));
        assertNotNull(image(t, R.id.imageviewPicture));
        assertNotNull(image(t, R.id.imageviewMap));
        type(t, R.id.EditTextTitle, "Trip to Nara");
        // Each clear asks for confirmation first; ok() answers it.
        click(t, t.findViewById(R.id.BtnPictureClear));
        ok();
        assertNull(image(t, R.id.imageviewPicture));
        click(t, t.findViewById(R.id.BtnMapClear));
        ok();
        // Saves through the LinearRegist area instead of BtnRegist.
        t.findViewById(R.id.LinearRegist).performClick();
        done(main, request, t);

        Memory m = new MemoryDao(app).load(id);
        assertEquals("Trip to Nara", m.getTitle());
        // Only the title changed, so the date stays the seeded one.
        assertEquals(today.minusDays(3) + " 08:30", m.getHiduke());
        assertEquals(ICON, m.getIcon());
        // The file name is the assertion message, so a failure shows which file remained.
        for (String name : FILES) assertFalse(name, exists(name, id));
        assertEquals("Trip to Nara", text(row(main, 0), R.id.TextviewTitle));
    }

    @Test
    public void deleteRemovesTheMemoryFromTheList() {
        seed("Old", today.minusDays(7));
        MainActivity main = start();
        Intent request = click(main, row(main, 0).findViewById(R.id.imageviewEdit));
        TemplActivity t = templ(request);
        assertTrue(t.findViewById(R.id.BtnDelete).isEnabled());
        // Deleting asks for confirmation first; ok() confirms it.
        t.findViewById(R.id.BtnDelete).performClick();
        ok();
        done(main, request, t);
        assertEquals(0, ((ListView) main.findViewById(R.id.ListView01)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.TextviewEmpty).getVisibility());
        assertTrue(new MemoryDao(app).list().isEmpty());
    }

    @Test
    public void tapOnRowShowsTheDetailDialog() throws Exception {
        // The first day of the month one year and two months ago, so the elapsed time is 1 year, 2
        // months and today's day minus one; on the 20th that gives 19 days.
        LocalDate day = today.minusYears(1).minusMonths(2).withDayOfMonth(1);
        long id = seed("Birth", day).getRowid();
        // Only the pics file is written, yet the long click must open the pic path.
        picture("pics", id);
        MainActivity main = start();
        ((ListView) main.findViewById(R.id.ListView01)).performItemClick(row(main, 0), 0, id);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = d.getWindow().getDecorView();
        RecodeDateTime.setFormat(main);
        // Local 08:30 on that day, matching the seeded time.
        long millis = day.atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // setFormat runs first, so the expected text uses the same device formatters as the
        // dialog.
        assertEquals(RecodeDateTime.toStaticString(millis), text(v, R.id.textviewHiduked));
        assertEquals("Birth notes", text(v, R.id.textviewContentd));
        // The dialog's units read "years ", "months " and " days".
        assertEquals("1years 2months " + (today.getDayOfMonth() - 1) + " days", text(v, R.id.textviewKeikad));
        ImageView pic = v.findViewById(R.id.imageviewPictured);
        assertNotNull(pic.getDrawable());
        pic.performLongClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, show.getAction());
        assertEquals(DIR + "pic" + id + ".jpg", show.getData().getPath());
    }

    private static int mark(Activity main, int i) {
        // Throws ClassCastException if the title has no ColorDrawable background.
        return ((ColorDrawable) row(main, i).findViewById(R.id.TextviewTitle).getBackground()).getColor();
    }

    @Test
    public void rowIsMarkedOnDayAndYearMilestonesOnly() {
        seed("Day 100", today.minusDays(100));
        seed("Four years", today.minusYears(4));
        seed("Day 5", today.minusDays(5));
        MainActivity main = start();
        // Both the 100-day memory and the four-year anniversary are marked, but the 5-day memory
        // is not.
        assertEquals(MARK, mark(main, 0));
        assertEquals(MARK, mark(main, 1));
        assertEquals(Color.TRANSPARENT, mark(main, 2));
        // With btdays_key empty, the 100-day mark goes away while the year mark stays.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("btdays_key", "").commit();
        main = start();
        assertEquals(Color.TRANSPARENT, mark(main, 0));
        assertEquals(MARK, mark(main, 1));
    }
}
