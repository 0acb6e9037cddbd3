/*
 * Starts MainActivity with no saved memories and checks that the list has no rows, that
 * TextviewEmpty is its empty view, and that this view is visible.
 */
package info.androidx.memorytimerf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsTheListAndItsEmptyText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.ListView01);
        assertNotNull(list);
        // Robolectric starts each test with a fresh application, so no rows exist yet.
        assertEquals(0, list.getAdapter().getCount());
        View empty = activity.findViewById(R.id.TextviewEmpty);
        assertEquals(empty, list.getEmptyView());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
