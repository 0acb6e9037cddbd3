/*
 * Builds MainActivity through setup, which takes it through create, start and resume. It then
 * prints the app name, the two button labels, the header row and one line per list row. Each row
 * is built with getView, so it prints the text as the adapter renders it, including the
 * elapsed-days field. When the adapter is empty, the empty-view text is printed instead of rows.
 */
package info.androidx.memorytimerf;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: launches MainActivity under Robolectric and prints what its main
 * screen shows. Not a test (the test command leaves it out); run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder out = new StringBuilder("== ").append(activity.getText(R.string.app_name)).append(" ==\n");
        out.append("[").append(((Button) activity.findViewById(R.id.BtnNew)).getText()).append("] [")
                .append(((Button) activity.findViewById(R.id.BtnMenu)).getText()).append("]\n");
        out.append(text(activity.findViewById(R.id.TextviewHiduke))).append(" | ")
                .append(text(activity.findViewById(R.id.TextviewTitle))).append("\n");
        ListView list = activity.findViewById(R.id.ListView01);
        ListAdapter adapter = list.getAdapter();
        // The list shows its empty view instead of rows, so that text is what the screen shows.
        if (adapter.getCount() == 0) {
            out.append(text(activity.findViewById(R.id.TextviewEmpty))).append("\n");
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time.
            View row = adapter.getView(i, null, list);
            out.append(text(row.findViewById(R.id.TextviewKeika))).append(" | ")
                    .append(text(row.findViewById(R.id.TextviewTitle))).append("\n");
        }
        System.out.print(out);
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static CharSequence text(View view) {
        return ((TextView) view).getText();
    }
}
