package info.androidx.memorytimerf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.memorytimerf.FuncApp;
import info.androidx.memorytimerf.MainActivity;
import info.androidx.memorytimerf.db.DatabaseOpenHelper;

/**
 * 暗号化と復元処理
 */
public class UtilCipher {

	/**
	 * Every method here passes the database name and MainActivity.APPDIR to UtilCipherCmn.
	 */
	public static void prebackupFile(Context v) {
		UtilCipherCmn.prebackupFile(v,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR);
	}


	public static void backupFile(Context v) {
		UtilCipherCmn.backupFile(v, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
	}

	public static void backupBeforFile(Context v) {
		UtilCipherCmn.backupBeforFile(v,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR,"memorytimer");
	}

	/**
	 * After the files are replaced, the default preferences are reread into FuncApp so settings in
	 * memory follow the recovered state.
	 */
	public static void recoverFile(Context v) {
		
		UtilCipherCmn.recoverFile(v,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR);
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v);
		FuncApp.getSharedPreferences(sharedPreferences, v);

	}

	public static void recoverBeforFile(Context v) {
		
		UtilCipherCmn.recoverBeforFile(v, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v);
		FuncApp.getSharedPreferences(sharedPreferences, v);

	}

	public static void recoverMorningFile(Context v) {
		UtilCipherCmn.recoverMorningFile(v, DatabaseOpenHelper.DB_NAME,MainActivity.APPDIR);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v);
		FuncApp.getSharedPreferences(sharedPreferences, v);

	}
	
	/**
	 * Called from UtilEtc.verupBackup with the version code of the installed package.
	 */
	public static void versionBackupFile(Context v,int oldversioncode) {
		UtilCipherCmn.versionBackupFile(v, oldversioncode, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v);
		FuncApp.getSharedPreferences(sharedPreferences, v);
	}

	public static void versionRecoverFile(Context v,int oldversioncode) {
		UtilCipherCmn.versionRecoverFile(v, oldversioncode, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(v);
		FuncApp.getSharedPreferences(sharedPreferences, v);
	}

	
}
