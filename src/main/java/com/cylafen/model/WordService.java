/*
 * Reads and updates word rows in one table through the given database helper. Every method opens
 * the database, runs one statement and closes the cursor and database before returning, so calls
 * do not share an open connection. Rows become WordModel objects through the injected parser,
 * which splits the raw lang_to column into translation and synonym. Statements are built as SQL
 * text, with the table name and ids inserted directly and user text quoted.
 */
package com.cylafen.model;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cylafen.common.IDBHelper;

import java.util.ArrayList;

public class WordService {
	
	public static final int IS_FAV = 1;
	public static final int IS_NOT_FAV = 0;
	
	/**
	 * Row cap for search and getAll; it is static and not final, so a change affects every
	 * instance.
	 */
	public static  int MAX_RESULT_COUNT = 20;
	public Context context;
	public IDBHelper dbHelper;
	public String tableName;
	public IModelParser modelParser;
	
	public WordService(Context _context, String _tableName, IDBHelper _dbHelper, IModelParser _parser){
		this.context = _context;
		this.tableName = _tableName;
		this.dbHelper = _dbHelper;		
		this.modelParser = _parser;
	}

	
	/**
	 * Returns null when no row has the id.
	 */
	public WordModel getById(int id) {
		dbHelper.openDatabase();
		String sql = "SELECT _id,lang_from,lang_to FROM " + this.tableName + " WHERE _id=" + id;
		Cursor cur = dbHelper.rawQuery(sql);
		cur.moveToFirst();
        WordModel word = null;
		if(!cur.isAfterLast())
		{
			word = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
		}
		cur.close();
		dbHelper.close();
		return word;	
	}
	
	public WordModel getByIdWithFav(int id) {
		dbHelper.openDatabase();
		String sql = "SELECT _id,lang_from,lang_to,fav FROM " + this.tableName + " WHERE _id=" + id;
		Cursor cur = dbHelper.rawQuery(sql);
		cur.moveToFirst();
        WordModel word = null;
		if(!cur.isAfterLast())
		{
			word = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
			// If the fav column cannot be read, fav stays 0.
			try {
				word.fav = cur.getInt(3);
			} catch (Exception e) {
			}
		}
		cur.close();
		dbHelper.close();
		return word;	
	}
	
	public ArrayList<WordModel> getByWord(String word) {
		dbHelper.openDatabase();
		ArrayList<WordModel> dataList = new ArrayList<WordModel>();
        // Matches the whole word regardless of case; single quotes are doubled so the word stays
        // inside the SQL literal, for example O'Neil becomes O''Neil.
        String sql = String.format("SELECT _id,lang_from,lang_to,fav FROM %s WHERE lower(%s)=lower('%s')", this.tableName, "lang_from", word.replaceAll("'", "''"));
        Cursor cur = dbHelper.rawQuery(sql);
        cur.moveToFirst();
        while( !cur.isAfterLast()) {
           WordModel wordModel = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
           try {
				wordModel.fav = cur.getInt(3);
			} catch (Exception e) {
			}
           dataList.add(wordModel);
           cur.moveToNext();
        }
        cur.close();
        dbHelper.close();
        return dataList;	
	}
	
	/**
	 * Finds words starting with the keyword, at most MAX_RESULT_COUNT of them; fav is selected but
	 * not read, so every result has fav 0.
	 */
	public ArrayList<WordModel> search(String keyword){
        dbHelper.openDatabase();
		ArrayList<WordModel> dataList = new ArrayList<WordModel>();
        String sql = "select _id,lang_from,lang_to,fav from " + this.tableName 
			+ " where lang_from like '"+ keyword.replaceAll("'","''") +"%' LIMIT " 
        	+ MAX_RESULT_COUNT;
        Log.v("T",sql);
        Cursor cur = dbHelper.rawQuery(sql);
        cur.moveToFirst();
        while( !cur.isAfterLast())
        {
           WordModel wordModel = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
		   dataList.add(wordModel);
           cur.moveToNext();
        }
        cur.close();
        dbHelper.close();
        return dataList;
	}
	
	/**
	 * Sets fav to 1 for the row; an unknown id changes nothing.
	 */
	public void addToFav(int id){
		dbHelper.openDatabase();
		String sql = "update " + this.tableName + " SET fav=" + IS_FAV + " where _id=" + id;
		dbHelper.execute(sql);
		dbHelper.close();
	}
	
	public void removeFromFav(int id){
		dbHelper.openDatabase();
		String sql = "update " + this.tableName + " SET fav=" + IS_NOT_FAV + " where _id=" + id;
		dbHelper.execute(sql);
		dbHelper.close();
	}
	
	/**
	 * Returns the first MAX_RESULT_COUNT rows in whatever order the database yields, without the
	 * fav column.
	 */
	public ArrayList<WordModel> getAll(){
		dbHelper.openDatabase();
		ArrayList<WordModel> dataList = new ArrayList<WordModel>();
	    String sqlString = "select _id,lang_from,lang_to from " + this.tableName + " limit " + MAX_RESULT_COUNT;
	    Cursor cur = dbHelper.rawQuery(sqlString);
	    cur.moveToFirst();
	    while( !cur.isAfterLast() )
	    {
	    	WordModel wordModel = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
	       dataList.add(wordModel);
	       cur.moveToNext();
	    }
	    cur.close();
	    dbHelper.close();
	    return dataList;
	} 
	
	public ArrayList<WordModel> getFav(){
		dbHelper.openDatabase();
		ArrayList<WordModel> dataList = new ArrayList<WordModel>();
	    // fav is not selected; every row here has fav=1, so each model is marked IS_FAV.
	    String sqlString = "select _id,lang_from,lang_to from " + this.tableName + " WHERE fav=1";
	    Log.v("T",sqlString);
	    Cursor cur = dbHelper.rawQuery(sqlString);
	    cur.moveToFirst();
	    while( !cur.isAfterLast() )
	    {
	    	WordModel wordModel = new WordModel(cur.getInt(0), cur.getString(1), cur.getString(2), this.modelParser);
	    	wordModel.fav = IS_FAV;
	       dataList.add(wordModel);
	       cur.moveToNext();
	    }
	    cur.close();
	    dbHelper.close();
	    return dataList;
	} 
}
