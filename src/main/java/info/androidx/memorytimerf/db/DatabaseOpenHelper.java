/*
 * Creates and opens the SQLite file named by DB_NAME at schema version 1, holding a single memory
 * table.
 */
package info.androidx.memorytimerf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "MAILER.db";

	public DatabaseOpenHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;

		// If execSQL throws, endTransaction rolls the work back because setTransactionSuccessful
		// was never reached.
		db.beginTransaction();
		try {
			// テーブルの作成
			sql = "create table memory ("
					+ "_id integer primary key autoincrement not null,"
					+ "title text,"
					
					+ "content text,"
					+ "hiduke text,"
					
					+ "sortno integer,"
					
					+ "icon text,"
					+ "filepath text,"
					+ "btday text,"
					+ "btyear text)";
			db.execSQL(sql);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

}
