package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the outside library's UtilNetCmn, which can't be had here: a small working
 * replacement of the cloud backup. It zips the app's folder and hands the zip to another app
 * (mail, cloud storage) to send it.
 */
public class UtilNetCmn {

    /**
     * Copies the live database into appDir, zips appDir into zipDir/appName.zip with its entries
     * under appName/, and offers the zip to an ACTION_SEND chooser.
     */
    public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir,
            String appName, String packageName) {
        File zip = new File(zipDir, appName + ".zip");
        try {
            File dir = new File(appDir);
            dir.mkdirs();
            UtilCipherCmn.backupFile(activity, dbName, appDir);
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                addFolder(out, dir, appName + "/");
            }
        } catch (IOException e) {
            Log.e("UtilNetCmn", e.toString(), e);
            Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_SUBJECT, zip.getName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    private static void addFolder(ZipOutputStream out, File dir, String prefix) throws IOException {
        out.putNextEntry(new ZipEntry(prefix));
        out.closeEntry();
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
