/*
 * Runs the same spinner flow as FileReqTask with export as its work. doInBackground always returns
 * true, so showResult ignores its flag and shows the exported file's path.
 */
package info.androidx.memorytimerf;

import android.app.Activity;
import android.widget.Toast;

import info.androidx.memorytimerf.db.DatabaseOpenHelper;
import info.androidx.memorytimerf.util.UtilEtc;

/*
 * DB書き出し: the live database into APPDIR, the older copies shifted by UtilEtc.writeDb.
 */
public class FileWriteReqTask extends FileReqTask {

    public FileWriteReqTask(Activity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        UtilEtc.writeDb(mActivity);
        return true;
    }

    @Override
    protected void showResult(boolean done) {
        Toast.makeText(mActivity, mActivity.getText(R.string.expdone) + MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME, Toast.LENGTH_LONG).show();
    }
}
