/*
 * Static helpers used across the app: file copy, delete and existence checks, generational
 * database backups, vibration and wake-lock control, locale-aware separator swapping, and external
 * storage checks. State shared between calls lives in static fields: the cached Vibrator, the wake
 * lock, and the separators that setLocalDecimal fills in and getCalcLocateString reads. writeDb
 * and verupBackup tie these helpers to DatabaseOpenHelper and UtilCipher.
 */
package info.androidx.memorytimerf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import info.androidx.memorytimerf.MainActivity;
import info.androidx.memorytimerf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class UtilEtc {

    public  static final int VIBRATORSEC = 30;
	public static Vibrator vibrator = null;
	
	public UtilEtc() {            
		super();
	 }
	
	
	/**
	 * The top edge of the window's visible display frame is the space the status bar takes above
	 * it.
	 */
	public static final int getStatusBarHeight(Window window) {
	   Rect frame = new Rect(); 
	   window.getDecorView().getWindowVisibleDisplayFrame(frame); 

	   return frame.top;
	  }	
	
	
	/**
	 * Reads the first three characters of the release string, for example "4.4.2" gives 4.4 if
	 * UtilityString.checkNum accepts it. A three-character prefix that checkNum rejects gives 2.3.
	 * Any exception gives 0.
	 */
	public static float getVersion(){
		float version =0;
		try{
        String ver = android.os.Build.VERSION.RELEASE;
    	if (ver.length()>=3) {
    		//3桁
    		String v = ver.substring(0,3);
    		if(UtilityString.checkNum(v)) {
    			version=Float.valueOf(v);
    		} else {
    			version =2.3f;//強引にバージョンあげ
    		}
    	} else if (UtilityString.checkNum(ver)) { 
    		version =Float.valueOf(ver);
    	}
		}catch (Exception e) {
			
		}
		return (version);
	}
	
	/**
	 * ファイルコピー
	 */
	public static void copyFile(String fromFile, String toFile) {
		File inputFile = new File(fromFile);
		File outputFile = new File(toFile);

		// Copies in 4 KB chunks. On IOException it logs and stops, which may leave a partial
		// target file; both streams are closed either way.
		try (FileInputStream fis = new FileInputStream(inputFile);
				FileOutputStream fos = new FileOutputStream(outputFile)) {
			byte[] buf = new byte[1024 * 4];
			int i = 0;
			while (-1 != (i = fis.read(buf))) {
				fos.write(buf, 0, i);
			}
		} catch (IOException e) {
			Log.e("DEBUGTAG","Remtoe Image Exception",e);
		}
	}
	
	public static boolean existsFile(String fileName) {
		boolean yet;
		
		File fs = new File(fileName);
		if (fs.exists()) {
			yet = true;
		} else {
			yet = false;
		}
		return (yet);
	}
	
	public static void deleteFile(String filePath) {
        
		File file = new File(filePath);
        if (file.exists()) {
            if(file.delete())   		
              Log.e("DEBUGTAG","Delete"); 
            else
          	  Log.e("DEBUGTAG","Not Delete");  
        }
	}

	/**
	 * Works depth first: children go before their directory, because File.delete fails on a
	 * non-empty directory. A missing path does nothing.
	 */
	public static void deleteDirectory(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteDirectory(files[i].toString());
				}
				file.delete();
			}
		}
	}
	
    /**
     * vibratorのon
     */
	public static void exeVibrator(Context context,boolean vibon)
	{
		// The Vibrator is looked up once and cached in the static field. vibrate takes
		// milliseconds, so each call buzzes for 30 ms.
		if(vibon)
		{
			if (vibrator == null) {
				vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
			}
			
			// バイブレータ振動開始
			vibrator.vibrate(VIBRATORSEC);

		}
		
	}	

    /**
     * スタンバイモードのon/off
     */
    	private static  PowerManager.WakeLock mWakeLock;

    	public static void doStandby(Context context,boolean when)
    	{
    		// true replaces any held wake lock with a new screen-bright one, and false only
    		// releases it. Release is wrapped because releasing a lock that is no longer held
    		// throws. The field keeps the old lock, so a second false lands in the catch.
    		if(when)
    		{
    			try {
					if (mWakeLock!=null) mWakeLock.release();
    			} catch (Exception e) {
    				Log.e("err", e.toString(), e);
    			}
				
    	        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    	        
    	        mWakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
    	        mWakeLock.acquire();
    			
    		} else
    		{
    			try {
					if (mWakeLock!=null) {
						mWakeLock.release(); 
					}
    			} catch (Exception e) {
    				Log.e("err", e.toString(), e);
    			}
    		}
    	}	      
    	
    	//ﾛｹｰﾙ小数点外対応
    	
    	public static String SEPARATE_POINT=",";  //桁区切り いらない意味＾＾；
    	/**
    	 * DECIMAL_POINT and SEPARATE_POINT are the fixed marks that getCalcLocateString swaps; the
    	 * m-prefixed fields hold the device locale's marks.
    	 */
    	public static String DECIMAL_POINT="."; //小数点

    	public static String mSEPARATE_POINT=",";  //ローカルな桁区切り
    	public static String mDECIMAL_POINT="."; //ローカルな小数点
    	/** ローカルな桁の取得 */
    	public static void setLocalDecimal(Context context) {
    		// Gets the grouping mark by formatting 1000 with "#,###" and removing the digits:
    		// "1,000" leaves ",", and "1.000" leaves ".".
    		String strFormat = "#,###"; 
    		java.text.DecimalFormat decimalformat = new java.text.DecimalFormat(strFormat);
    		String orgjunsetu = decimalformat.format(1000L);
    		orgjunsetu = orgjunsetu.replace("1","");
    		mSEPARATE_POINT =orgjunsetu.replace("000","");
    		// DecimalFormatの設定
    		// pattern: “#.##"の場合、小数第２位で四捨五入
    		strFormat="#.##";
    		java.text.DecimalFormat df = new java.text.DecimalFormat(strFormat);

    		 // Uses the same trick for the decimal mark: 1.01 with "#.##" gives "1.01" or "1,01",
    		 // and removing "01" then "1" leaves "." or ",".
    		 orgjunsetu = df.format( 1.01 );
    		 orgjunsetu = orgjunsetu.replace("01","");
    		 orgjunsetu = orgjunsetu.replace("1","");
    		 mDECIMAL_POINT =orgjunsetu;

    	}

    		public static String getCalcLocateString(String strVal) {
    			/* ローカルの設定値があっていたら、変換しない 設定と設定値があっていなかったら、 */

    			if (mDECIMAL_POINT.equals(UtilEtc.DECIMAL_POINT))
    			return strVal;
    			else
    			{
    			strVal = strVal.replace(UtilEtc.SEPARATE_POINT, "@");
    			strVal = strVal.replace(UtilEtc.DECIMAL_POINT, UtilEtc.SEPARATE_POINT);
    			strVal = strVal.replace("@", UtilEtc.DECIMAL_POINT);
    			return strVal;
    			}
    		}
    		
    		
    		/**
    		 * SDカードがマウント状態にあるかどうかを調べるメソッド。
    		 * 
    		 * @return true:マウント状態、false:アンマウント状態
    		 */
    		public static boolean isMountedExSD() {
    			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
    				return true;
    			} else {
    				return false;
    			}
    		}

    		/**
    		 * SDカードへテストファイルの書き込みが行えるかのチェック
    		 * 
    		 * @return true:書き込み可能、false:書き込み不可
    		 */
    		public static boolean isWriteSD() {
    			File  writeFile = null;
    			FileOutputStream fileOutputStream = null;
    			BufferedWriter writer = null;
    			// Appends "test" to a fixed path, then deletes the file. Any IOException while
    			// opening or writing returns false.
    			try {
    				writeFile = new File("/sdcard/testsd");
    				fileOutputStream = new FileOutputStream("/sdcard/testsd", true);
    				writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"));
    				writer.write("test");
    				writer.close();
    				fileOutputStream.close();
    				if (writeFile.exists()) {
    					writeFile.delete();
    				}
    			} catch (IOException e) {
    				return false;
    			}
    			return true;
    		}    			
    		
    		
    		/**
    		 * DBファイルを世代ごとにずらしてバックアップする
    		 */
    		public static void writeDb(Context context) {
    			DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
    			
    			try {
    				helper.close();	
    				
    			} catch (Exception e) {
    			}    			
    			int i;
    			String dbfile ="";
    			// Shifts backups one generation before writing the new one. Walking down from 8 to
    			// 0 copies suffix i to i+1, where 0 means no suffix. So 8 overwrites 9 first, and
    			// each file is copied before it is itself replaced. A missing file in the chain is
    			// skipped. The live database then goes to the unsuffixed name.
    			for (i = 8;i>=0;i--) {
    				if (i>0) {
    					dbfile = String.valueOf(i);
    				}else {
    					dbfile = "";
    				}
    				
    				if (UtilEtc.existsFile(MainActivity.APPDIR  + DatabaseOpenHelper.DB_NAME + dbfile)) {
    					UtilEtc.copyFile(MainActivity.APPDIR  + DatabaseOpenHelper.DB_NAME + dbfile,MainActivity.APPDIR  + DatabaseOpenHelper.DB_NAME + String.valueOf(i+1));
    				}
    				
    			}
    				
    			UtilEtc.copyFile(context.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath(),MainActivity.APPDIR  + DatabaseOpenHelper.DB_NAME);			
   			
    		}

    		/**
    		 * アップバージョンアップデート
    		 */
    		public static void verupBackup(Context context) {
    			try {
					//バージョンアップ処理
					String verName = context.getPackageName();
					int oldversioncode = context.getPackageManager().getPackageInfo(
							verName, PackageManager.GET_META_DATA).versionCode;  			
					
					SharedPreferences sharedPreferences = PreferenceManager.
					getDefaultSharedPreferences(context);
					// Compares the installed versionCode with the value stored under
					// "oldversioncode_key", which defaults to 0. On a mismatch the helper is
					// closed and versionBackupFile receives the installed code. The stored key is
					// not updated here, and any exception is only logged.
					if(sharedPreferences.getInt("oldversioncode_key", 0) != oldversioncode){
						DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
						
						try {
							helper.close();	
							
						} catch (Exception e) {
						}
						UtilCipher.versionBackupFile(context,oldversioncode);
					}	
    			} catch (Exception e) {
    				Log.e("err", e.toString(), e);
    			}
    			
    		}
}
