/*
 * Registers two file backup helpers with the platform backup service, keyed "dbs" and "pref", and
 * redirects where they look for files. Backup and restore both run under the shared LOCK, so they
 * cannot overlap.
 */
package info.androidx.memorytimerf.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import info.androidx.memorytimerf.MainActivity;

import java.io.File;
import java.io.IOException;

public class DataBackupAgent extends BackupAgentHelper {

	static final String PREFS = "UserDB";
	static final String TAG = "FileBakupAgent";
	static final Object LOCK = new Object();

	@Override
	public void onCreate() {
		FileBackupHelper dbs = new FileBackupHelper(this, "MAILER.db-BEF");
		Log.v("backup", "dbs");
		addHelper("dbs", dbs);
		
		FileBackupHelper pref = new FileBackupHelper(this, "MAILER.db-PREF");
		Log.v("backup", "pref");
		addHelper("pref", pref);
	 }
	
    @Override
    public File getFilesDir(){
      // FileBackupHelper resolves its file names against getFilesDir. This override makes both
      // names refer to files under MainActivity.APPDIR instead of the app's private files
      // directory.
      return new File(MainActivity.APPDIR);
    }
    

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Backup files...");
		synchronized (LOCK) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Restore files...");
		synchronized (LOCK) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

}
