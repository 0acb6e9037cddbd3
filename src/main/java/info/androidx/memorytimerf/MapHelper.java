/*
 * Static helpers for location code. One joins an Address's lines into a single string, and the
 * other reports whether the GPS location provider is switched on.
 */
package info.androidx.memorytimerf;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.util.Log;

/**
 * MAPヘルパークラス
 */
public class MapHelper {
    public static final double DEG_RATE = 1E6;

    /**
     * 住所変換
     *
     * @param addr 住所
     * @return 2行目以降の住所行を連結した文字列
     */
    public static String convertAddressName(Address addr) {
        if (addr == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int endLine = addr.getMaxAddressLineIndex();
        for (int i = 1; i < endLine + 1; i++) {
            String line = addr.getAddressLine(i);
            if (line == null) {
                // Stops at the first missing line, so any lines after a gap are dropped.
                break;
            } else {
                Log.i("aa", line);
            }
            sb.append(line);

        }

        return sb.toString();
    }

    /**
     * GPSONかどうか
     */
    public static boolean isGpsPossible(Context context) {
        // GPSが設定ONか
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Reflects only the GPS provider setting; network-based location is not considered.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
