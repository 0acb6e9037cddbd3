package info.androidx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the outside library's UtilCipherCmn, which can't be had here: a small working
 * replacement that copies, without encrypting, between the live database (or the default shared
 * preferences) and a file in the given folder, named by the database name and a suffix. A missing
 * source is skipped.
 */
public class UtilCipherCmn {

    static final String BEF = "-BEF";
    static final String PREF = "-PREF";
    static final String PRE = "-PRE";

    public static void backupFile(Context context, String dbName, String dir) {
        copy(context.getDatabasePath(dbName), new File(dir, dbName));
    }

    public static void recoverFile(Context context, String dbName, String dir) {
        recoverDb(context, new File(dir, dbName), dbName);
    }

    /** The morning copy, that recoverMorningFile restores. */
    public static void prebackupFile(Context context, String dbName, String dir) {
        copy(context.getDatabasePath(dbName), new File(dir, dbName + PRE));
    }

    public static void recoverMorningFile(Context context, String dbName, String dir) {
        recoverDb(context, new File(dir, dbName + PRE), dbName);
    }

    /** The database and the default shared preferences, kept before the app ends. */
    public static void backupBeforFile(Context context, String dbName, String dir, String appName) {
        copy(context.getDatabasePath(dbName), new File(dir, dbName + BEF));
        savePreferences(context, new File(dir, dbName + PREF));
    }

    public static void recoverBeforFile(Context context, String dbName, String dir) {
        recoverDb(context, new File(dir, dbName + BEF), dbName);
        loadPreferences(context, new File(dir, dbName + PREF));
    }

    public static void versionBackupFile(Context context, int versionCode, String dbName, String dir) {
        copy(context.getDatabasePath(dbName), new File(dir, dbName + "-" + versionCode));
    }

    public static void versionRecoverFile(Context context, int versionCode, String dbName, String dir) {
        recoverDb(context, new File(dir, dbName + "-" + versionCode), dbName);
    }

    private static void recoverDb(Context context, File from, String dbName) {
        if (!from.exists()) {
            return;
        }
        File db = context.getDatabasePath(dbName);
        // a journal of the replaced database must not be played over the copy
        for (String suffix : new String[] {"-journal", "-wal", "-shm"}) {
            new File(db.getPath() + suffix).delete();
        }
        copy(from, db);
    }

    private static void copy(File from, File to) {
        if (!from.exists()) {
            return;
        }
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e("UtilCipherCmn", e.toString(), e);
        }
    }

    private static void savePreferences(Context context, File to) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(to))) {
            out.writeObject(new HashMap<String, Object>(prefs.getAll()));
        } catch (IOException e) {
            Log.e("UtilCipherCmn", e.toString(), e);
        }
    }

    /** Each value comes back as the type it was saved with. */
    @SuppressWarnings("unchecked")
    private static void loadPreferences(Context context, File from) {
        if (!from.exists()) {
            return;
        }
        Map<String, Object> values;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(from))) {
            values = (Map<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("UtilCipherCmn", e.toString(), e);
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Set) {
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            } else {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        editor.commit();
    }
}
