package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Stand-in for the outside library's UtilEtcCmn, which can't be had here: a small working
 * replacement with the one member that the app calls.
 */
public class UtilEtcCmn {

    /**
     * Where the app is not yet exempt from battery optimisation, opens the system screen that asks
     * for it; where it is, says so.
     */
    public static void checkPowerPermission(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        String packageName = activity.getPackageName();
        if (pm.isIgnoringBatteryOptimizations(packageName)) {
            Toast.makeText(activity, "Battery optimisation is already off for this app.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + packageName));
            activity.startActivity(intent);
        }
    }
}
