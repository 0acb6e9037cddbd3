/*
 * Lists Memory records as rows showing an icon, a title, the elapsed-time text and an edit button.
 * The constructor reads the screen size and the milestone settings btdays_key and btyears_key
 * once. getView then uses these values to size the text columns and to highlight titles that fall
 * on a milestone. Lookups by item go by row id rather than object identity. Tapping the edit
 * button starts TemplActivity for result, with the row id as an extra, so the hosting Activity
 * receives the result.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.memorytimerf.db.Memory;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilEtc;
import info.androidx.memorytimerf.util.UtilityString;

import java.util.List;

/**
 * アダプター
 */

public class MemoryAdapter extends ArrayAdapter<Memory> {
    /**
     * Holds the item of the most recent getView call only; each call overwrites it.
     */
    private Memory item;
    private ImageView imageviewEdit,imageviewIcon;
    public static final String KEY_ROWID = "KEY_ROWID";
    private MemoryDao memoryDao;
    private List<Memory> items;
    private LayoutInflater inflater;
    private SharedPreferences sharedPreferences;
    private Context mcontext;

    private Bitmap  mEditicon;
    private int mviewWidth = 0;
    private int mviewHeight = 0;

    /**
     * Day interval for a milestone highlight. 0 turns the check off; otherwise it is set from
     * btdays_key in the constructor.
     */
    private int mBtHiduke = 100;
    private int mBtYear = 1;
    private String mBtDays_key,mBtYears_key;

    /**
     * The context is cast to Activity for its WindowManager and later for startActivityForResult,
     * so a non-Activity context fails with ClassCastException.
     */
    public MemoryAdapter(final Context context, final int textViewResourceId, final List<Memory> items) {
        super(context, textViewResourceId, items);
        mcontext = context;

        // スクリーンサイズ
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mBtDays_key = sharedPreferences.getString("btdays_key", "100");
        mBtYears_key = sharedPreferences.getString("btyears_key", "1");

        // An empty setting becomes 0, which disables that milestone check in getView. A
        // non-numeric value throws NumberFormatException.
        if (mBtDays_key.equals("")) {
            mBtHiduke = 0;
        } else {
            mBtHiduke = Integer.valueOf(mBtDays_key);
        }

        if (mBtYears_key.equals("")) {
            mBtYear = 0;
        } else {
            mBtYear = Integer.valueOf(mBtYears_key);
        }

        // 鉛筆
        mEditicon = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.edit);

        memoryDao = new MemoryDao(context);

        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Memory getItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        return items.get(i).getRowid();
    }

    /**
     * Matches on getRowid, so a different Memory object with the same row id counts as present;
     * returns -1 when none matches.
     */
    @Override
    public int getPosition(Memory item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid() == item.getRowid()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void remove(Memory item) {
        // Removes only the first entry whose row id matches, and from this adapter's list
        // directly.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid() == item.getRowid()) {
                items.remove(i);
                break;
            }
        }
    }


    private static final int ACTIVITY_EDIT = 0;

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        View view = v;

        // Reuses a recycled row when the list view supplies one, so every view below is rewritten
        // on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.main_row, null);
        }
        item = items.get(position);
        if (item != null) {

            TextView  titleView = (TextView) view.findViewById(R.id.TextviewTitle);
            titleView.setText(item.getTitle());

            TextView keikaView = (TextView) view.findViewById(R.id.TextviewKeika);
            String keika = UtilityString.getKeika(item.getHiduke());
            keikaView.setText(keika);

            imageviewEdit =(ImageView)  view.findViewById(R.id.imageviewEdit);
            imageviewEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // バイブレーター
                    Vibrator vibrator = (Vibrator) mcontext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for UtilEtc.VIBRATORSEC as tap feedback before opening the editor.
                    vibrator.vibrate(UtilEtc.VIBRATORSEC);

                    Intent intent = new Intent(mcontext, TemplActivity.class);
                    // getItemId returns the row id, so TemplActivity receives the record's
                    // database id under KEY_ROWID. The result comes back to the Activity with
                    // request code ACTIVITY_EDIT.
                    intent.putExtra(KEY_ROWID, getItemId(position));
                    ((Activity) mcontext).startActivityForResult(intent, ACTIVITY_EDIT);

                }
            });

            imageviewIcon = (ImageView) view.findViewById(R.id.imageviewIcon);
            Bitmap icon;
            if (item.getIcon() != null) {
                 // The stored icon is a drawable resource id kept as a string; it is parsed back
                 // to an int to decode the bitmap.
                 icon = BitmapFactory.decodeResource(mcontext.getResources(), Integer.valueOf(item.getIcon()));
                imageviewIcon.setImageBitmap(icon);
            } else {
                 // Records without an icon show the first thumbnail of SelectGallaryAdapter.
                 icon = BitmapFactory.decodeResource(mcontext.getResources(), SelectGallaryAdapter.mThumbIds[0]);
                imageviewIcon.setImageBitmap(icon);
            }

            // 幅調整
            keikaView.setWidth((mviewWidth - (icon.getWidth() + mEditicon.getWidth())) / 4);
            // The width left after the two icons is split one quarter for the elapsed-time text
            // and three quarters for the title. For example, with a 720 px screen, a 96 px icon
            // and a 48 px edit icon, 576 px remain, giving 144 and 432.
            titleView.setWidth((mviewWidth - (icon.getWidth() + mEditicon.getWidth())) * 3 / 4);

            // These three values feed the milestone test below, and each elapsed-time string must
            // parse as an integer.
            int keikaDay = Integer.valueOf(UtilityString.getKeika(item.getHiduke()));
            int keikaYear = Integer.valueOf(UtilityString.getKeikaNenOnly(item.getHiduke()));
            int keikaHidukeYear = Integer.valueOf(UtilityString.getKeikaNenDayOnly(item.getHiduke(), keikaYear));
            {
                // 記念日（日数・年数の節目）なら強調表示
                boolean result = false;
                // A day milestone applies when the elapsed day count is a positive multiple of
                // mBtHiduke. With the default 100, day 300 is highlighted and day 250 is not.
                if ((mBtHiduke > 0) && keikaDay > 0) {
                    if ((keikaDay % mBtHiduke) == 0) {
                        result = true;
                    }
                }
                // A year milestone also needs getKeikaNenDayOnly to return 0. With mBtYear 1,
                // keikaYear 2 is highlighted only on the call where that value is 0.
                if ((mBtYear > 0) && keikaYear > 0) {
                    if ((keikaYear % mBtYear) == 0) {
                        if (keikaHidukeYear == 0) {
                            result = true;
                        }
                    }
                }
                if (result) {
                    titleView.setBackgroundColor(Color.rgb(0xf4, 0xa4, 0x60));
                } else {
                    // The transparent background clears any highlight left on a recycled row.
                    titleView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

        }

        return view;
    }

}
