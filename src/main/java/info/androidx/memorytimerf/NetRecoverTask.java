/*
 * Restores the app's data folder from a backup archive in the background while a spinner dialog
 * blocks the screen. In doInBackground, the archive is checked first. If it passes, the current
 * folder is renamed with a "back" suffix, the archive is unzipped into external storage, the
 * gallery display flag is set, FuncApp's static settings are reloaded, and UtilCipher.recoverFile
 * runs. If an exception occurs after the rename, the renamed folder is put back. onPostExecute
 * opens the database once more, reloads MainActivity's list, hides the spinner, and shows an error
 * dialog if the restore failed or the archive was rejected.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.memorytimerf.db.DatabaseOpenHelper;
import info.androidx.memorytimerf.db.MemoryDao;
import info.androidx.memorytimerf.util.UtilCipher;
import info.androidx.memorytimerf.util.UtilEtc;
import info.androidx.memorytimerf.util.UtilZip;

import java.io.File;

/*
 * DB復元
 */
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "NetBackupTask";

    private Activity mActivity;
    private String mFilename;
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds the folder name found in the archive; it stays "" when the archive was rejected, which
     * onPostExecute treats as an error.
     */
    private String mCheckdir = "";

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public NetRecoverTask(Activity activity, String filename) {
        mActivity = activity;
        mFilename = filename;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        //確定のメーター
        mProgressDialog.setIndeterminate(false);
        //スタイル
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //メッセージ
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        //キャンセル可否
        mProgressDialog.setCancelable(false);
        // プログレスダイアログを表示
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File file = null;
        boolean moved = false;
        try {
            // Returns the folder name for an accepted archive, or "" when the archive is not
            // accepted; the empty result skips every restore step.
            mCheckdir = UtilZip.unzipCheckFile(mFilename, "memorytimer", ".memorytimer");
            if (!mCheckdir.equals("")) {
                MemoryDao memoryDao = new MemoryDao(mActivity);
                memoryDao.list();
                DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
                try {
                    helper.close();
                } catch (Exception e) {
                }

                file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "/");
                if (file.exists()) {
                    // Clears a backup folder left by an earlier run, so the rename below has a
                    // free target.
                    UtilEtc.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back");
                    // moved records whether the rename succeeded; the catch block puts the old
                    // folder back only in that case.
                    moved = file.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back/"));
                }
                UtilZip.unzipFile(mFilename, Environment.getExternalStorageDirectory().getPath());

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Any folder name other than "memorytimer" turns the gallery display setting off.
                if (mCheckdir.equals("memorytimer")) {
                    editor.putBoolean("gallerydisp_key", true);
                } else {
                    editor.putBoolean("gallerydisp_key", false);
                }
                editor.commit();

                // Refreshes FuncApp's static fields from the preferences now that the restore has
                // replaced the data.
                FuncApp.getSharedPreferences(sharedPreferences, mActivity);
                UtilCipher.recoverFile(mActivity);
            }
            // The archive is deleted whether or not it was accepted, but not when an exception is
            // thrown before this line.
            UtilEtc.deleteFile(mFilename);

        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
            // A restore that stops part way gives the earlier folder back, and onPostExecute shows
            // the error dialog.
            if (moved) {
                UtilEtc.deleteDirectory(file.getPath());
                new File(file.getPath() + "back").renameTo(file);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // DBバージョンアップ
        try {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
            // Opening the database writably lets SQLiteOpenHelper upgrade a restored database from
            // an older schema. Failures are ignored, so the list reload and dismissal below still
            // run.
            helper.getWritableDatabase().close();
            helper.close();
        } catch (Exception e) {
        }

        // 再読込
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setList();
        }
        // プログレスダイアログを非表示にする
        mProgressDialog.dismiss();

        // Reports failure both for an exception and for a rejected archive; doInBackground returns
        // true in the rejected case.
        if (!result || mCheckdir.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.netrecover);
            builder.setMessage(R.string.msgerrnetrecover);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }
}
