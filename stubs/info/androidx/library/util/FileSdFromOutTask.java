package info.androidx.library.util;

import android.app.Activity;

/**
 * Stand-in for the outside library's FileSdFromOutTask, which can't be had here: the way back of
 * FileSdToOutTask, from the removable volume to &lt;external storage&gt;/&lt;app name&gt;.
 */
public class FileSdFromOutTask extends FileSdToOutTask {

    public FileSdFromOutTask(Activity activity, String appName) {
        super(activity, appName, false);
    }
}
