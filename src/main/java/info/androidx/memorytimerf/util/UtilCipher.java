/*
 * Thin wrappers that pass the database file name and MainActivity.APPDIR to the matching
 * UtilCipherCmn routine. The recover and version methods then fetch the default shared preferences
 * and hand them to FuncApp.getSharedPreferences, as TimerReceiver does before reading its
 * settings.
 */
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
	 * Unlike the recover methods, prebackupFile and backupFile do not reload preferences
	 * afterwards.
	 */
	public static void prebackupFile(Context context) {
		UtilCipherCmn.prebackupFile(context,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR);
	}


	public static void backupFile(Context context) {
		UtilCipherCmn.backupFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
	}

	/**
	 * Only this wrapper passes the extra "memorytimer" argument.
	 */
	public static void backupBeforFile(Context context) {
		UtilCipherCmn.backupBeforFile(context,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR,"memorytimer");
	}

	/**
	 * Preferences are read only after UtilCipherCmn.recoverFile has returned.
	 */
	public static void recoverFile(Context context) {
		
		UtilCipherCmn.recoverFile(context,DatabaseOpenHelper.DB_NAME , MainActivity.APPDIR);
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

	}

	public static void recoverBeforFile(Context context) {
		
		UtilCipherCmn.recoverBeforFile(context, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

	}

	public static void recoverMorningFile(Context context) {
		UtilCipherCmn.recoverMorningFile(context, DatabaseOpenHelper.DB_NAME,MainActivity.APPDIR);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

	}
	
	/**
	 * UtilEtc.verupBackup calls this only when the stored version code differs from the installed
	 * one, and it passes the installed code.
	 */
	public static void versionBackupFile(Context context,int oldversioncode) {
		UtilCipherCmn.versionBackupFile(context, oldversioncode, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
	}

	public static void versionRecoverFile(Context context,int oldversioncode) {
		UtilCipherCmn.versionRecoverFile(context, oldversioncode, DatabaseOpenHelper.DB_NAME, MainActivity.APPDIR);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
	}

	
}
