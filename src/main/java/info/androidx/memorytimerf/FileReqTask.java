/*
 * Imports a database in the background behind a spinner that can't be cancelled. onPreExecute
 * builds the dialog on the UI thread, doInBackground checks for the file and restores it, and
 * onPostExecute dismisses the dialog and passes the result to showResult. mProgressDialog is
 * created only in onPreExecute, so the task must be started through execute.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.androidx.memorytimerf.db.DatabaseOpenHelper;
import info.androidx.memorytimerf.util.UtilCipher;
import info.androidx.memorytimerf.util.UtilEtc;

/*
 * DB読み込み: APPDIR's MAILER.db, left there by export or a restored backup, in place of the
 * live database.
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Protected so that subclasses can use the activity for their own work and messages.
     */
    protected Activity mActivity;
    private ProgressDialog mProgressDialog = null;

    public FileReqTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Nothing to import: the live database stays as it is.
        if (!UtilEtc.existsFile(MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME)) {
            return false;
        }
        UtilCipher.recoverFile(mActivity);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        showResult(result);
    }

    /**
     * Subclasses override this to change the message; false names the folder where the file was
     * looked for.
     */
    protected void showResult(boolean done) {
        if (!done) {
            Toast.makeText(mActivity, mActivity.getText(R.string.impnofile) + MainActivity.APPDIR, Toast.LENGTH_LONG).show();
        } else if (mActivity instanceof MainActivity) {
            // 再読込
            ((MainActivity) mActivity).setList();
        }
    }
}
