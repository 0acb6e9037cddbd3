package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the outside library's FileSdToOutTask, which can't be had here: a small working
 * replacement. It copies the folder &lt;external storage&gt;/&lt;app name&gt; to a folder of that
 * name in the app's directory on the removable volume (the second entry of
 * getExternalFilesDirs(null)); FileSdFromOutTask copies it back. Where there is no removable
 * volume it says so and copies nothing.
 */
public class FileSdToOutTask extends AsyncTask<Void, Void, String> {

    private final Activity mActivity;
    private final String mAppName;
    private final boolean mToOut;

    public FileSdToOutTask(Activity activity, String appName) {
        this(activity, appName, true);
    }

    FileSdToOutTask(Activity activity, String appName, boolean toOut) {
        mActivity = activity;
        mAppName = appName;
        mToOut = toOut;
    }

    @Override
    protected String doInBackground(Void... params) {
        File[] dirs = mActivity.getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return "No removable SD card: nothing was copied.";
        }
        File local = new File(Environment.getExternalStorageDirectory(), mAppName);
        File out = new File(dirs[1], mAppName);
        File from = mToOut ? local : out;
        File to = mToOut ? out : local;
        if (!from.isDirectory()) {
            return "Nothing to copy: " + from;
        }
        try {
            copyFolder(from, to);
        } catch (IOException e) {
            Log.e("FileSdToOutTask", e.toString(), e);
            return e.toString();
        }
        return "Copied to " + to;
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }

    private static void copyFolder(File from, File to) throws IOException {
        to.mkdirs();
        for (File file : from.listFiles()) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyFolder(file, target);
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
