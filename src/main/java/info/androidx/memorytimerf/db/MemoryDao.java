/*
 * Maps Memory objects to and from rows of the memory table. Each public method opens a database
 * through DatabaseOpenHelper and closes it in a finally block, so no connection is kept between
 * calls. getMemory turns the current cursor row into a Memory by column position.
 */
package info.androidx.memorytimerf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MemoryDao {

	private DatabaseOpenHelper helper = null;

	public MemoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	public Memory save(Memory entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("title", entity.getTitle());
			
			values.put("content", entity.getContent()); 
			values.put("hiduke", entity.getHiduke());
			
			values.put("sortno", entity.getSort());
			
			values.put("icon", entity.getIcon());
			values.put("filepath", entity.getFilepath());
			values.put("btday", entity.getBtday());
			values.put("btyear", entity.getBtyear());
			// A null rowid means a new entity, and insert supplies the new _id that then feeds
			// load. Otherwise the row with that _id is updated. Either way the caller gets a copy
			// read back from the table, not the object it passed in.
			Long rowid = entity.getRowid();
			if (rowid == null) { // 新規登録
				rowid = db.insert("memory", null, values);
			} else {
				String[] whereArgs = { String.valueOf(rowid) };
				db.update("memory", values, "_id=?", whereArgs);
			}
			return load(rowid);
		} finally {
			db.close();
		}
	}

	public void delete(Memory entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			String[] whereArgs = { String.valueOf(entity.getRowid()) };
			db.delete("memory", "_id=?", whereArgs);
		} finally {
			db.close();
		}
	}

	public Memory load(Long rowid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			String[] whereArgs = { String.valueOf(rowid) };
			String where = "_id=?";
			// Null columns select every column in table order, which getMemory's fixed indices
			// depend on.
			Cursor c = db.query("memory", null, where, whereArgs, null, null, null);
			c.moveToFirst();
			Memory entity = getMemory(c);
			c.close();
			return entity;
		} finally {
			db.close();
		}
	}

	public List<Memory> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query("memory", null, null, null, null, null, "_id");
			List<Memory> entities = new ArrayList<Memory>();
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				entities.add(getMemory(c));
				c.moveToNext();
			}
			c.close();
			return entities;
		} finally {
			db.close();
		}
	}

	private Memory getMemory(Cursor c) {
		Memory memory = new Memory();
		memory.setRowid(c.getLong(0));
		memory.setTitle(c.getString(1));
		
		memory.setContent(c.getString(2));
		memory.setHiduke(c.getString(3));
		
		memory.setSort(c.getInt(4));
		
		memory.setIcon(c.getString(5));
		memory.setFilepath(c.getString(6));
		memory.setBtday(c.getString(7));
		memory.setBtyear(c.getString(8));
		return memory;
	}
}
