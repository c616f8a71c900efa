package com.cylafen.common;

import android.database.Cursor;

/**
 * The word database, handed in by the library's caller.
 */
public interface IDBHelper {

	/**
	 * Nothing in this interface opens the database, so the caller calls this before any query.
	 */
	public void openDatabase();

	/**
	 * Takes finished SQL with no bound arguments, so literal values must be quoted and escaped in
	 * the string itself.
	 */
	public Cursor rawQuery(String sql);

	public void execute(String sql);

	public void close();

}
