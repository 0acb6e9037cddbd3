package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

import info.androidx.library.FuncAppImple;

/**
 * Stand-in for the outside ads library's AdsStatusTask: an ad service is not rebuilt here. It
 * lets the app's start run and asks no server for anything.
 */
public class AdsStatusTask extends AsyncTask<Void, Void, Void> {

    public AdsStatusTask(Activity activity, String free, FuncAppImple funcApp) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
