// Stand-in for the abase library's DbKit (not served by any registry): raw SQL on the app's one
// SQLite database, the same file that ADao uses.
package com.jayqqaa12.abase.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbKit {

	static final String DB_NAME = "abase.db";

	private static DbKit instance;

	final SQLiteDatabase database;

	private DbKit(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Reuses the open database while it is open and is this context's file.
	 */
	public static synchronized DbKit create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		if (instance == null || !instance.database.isOpen() || !path.equals(instance.database.getPath())) {
			if (instance != null) instance.database.close();
			instance = new DbKit(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
		}
		return instance;
	}

	public void execNonQuery(String sql) {
		database.execSQL(sql);
	}
}
