package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the outside library's ErrorReporter, which can't be had here: a small working
 * replacement. It keeps the stack trace of an uncaught exception in a file and, at the next
 * start, offers to send it and removes it.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    static final String FILENAME = "bugreport.txt";

    private final File mFile;
    private final Thread.UncaughtExceptionHandler mPrevious;

    private ErrorReporter(File file, Thread.UncaughtExceptionHandler previous) {
        mFile = file;
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(mFile))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("ErrorReporter", e.toString(), e);
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }

    public static void bugreport(final Activity activity) {
        File file = new File(activity.getFilesDir(), FILENAME);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ErrorReporter) {
            current = ((ErrorReporter) current).mPrevious;
        }
        Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(file, current));
        if (!file.exists()) {
            return;
        }
        final String trace;
        try {
            trace = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("ErrorReporter", e.toString(), e);
            return;
        } finally {
            file.delete();
        }
        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle("Bug report");
        dlg.setMessage("The app stopped with an error last time. Send the report?");
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getPackageName() + " bug report");
                intent.putExtra(Intent.EXTRA_TEXT, trace);
                activity.startActivity(Intent.createChooser(intent, "Bug report"));
            }
        });
        dlg.setNegativeButton("Cancel", null);
        dlg.create().show();
    }
}
