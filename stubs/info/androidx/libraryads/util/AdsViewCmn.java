package info.androidx.libraryads.util;

import android.app.Activity;
import android.view.ViewGroup;

import info.androidx.library.FuncAppImple;

/**
 * Stand-in for the outside ads library's AdsViewCmn: an ad service is not rebuilt here, so the
 * ads view (FuncAppImple.getAds) is left empty.
 */
public class AdsViewCmn {

    public static void setAds(Activity activity, String free, FuncAppImple funcApp) {
        ViewGroup ads = (ViewGroup) activity.findViewById(funcApp.getAds());
        if (ads != null) {
            ads.removeAllViews();
        }
    }
}
