/*
 * Creates and upgrades the SQLite file ppg.db with two tables: heart, one row per saved reading,
 * and user, which starts with one default settings row. SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade drops both
 * tables and reruns onCreate.
 */
package com.dratato;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the next open run onUpgrade, which deletes every heart row and
	 * resets the user settings to their defaults.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String DATABASE_NAME = "ppg.db";
	
	public DBHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns declared CHAR get SQLite text affinity, so numbers such as the heart rate are
		// stored as text.
		db.execSQL("CREATE TABLE "+DbConstants.TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+DbConstants.HEARTBEAT+" CHAR, "
				+DbConstants.DESCRIPTION+" CHAR, "
				+DbConstants.DATE+" CHAR, "
				+DbConstants.IMAGE_LOCATIION+" CHAR);");
				
		
		db.execSQL("CREATE TABLE "+DbConstants.TABLE_NAME2+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+DbConstants.AGE+" CHAR,"
				+DbConstants.GENDER+" CHAR,"				
				+DbConstants.WEIGHT+" CHAR,"
				+DbConstants.HEIGHT+" CHAR,"
				+DbConstants.AUTO_MODE_ENABLE+" CHAR,"
				+DbConstants.SOUND_ENABLE+" CHAR);");
		// default user settings row
		ContentValues values = new ContentValues();
		values.put(DbConstants.AGE, "--");
		values.put(DbConstants.GENDER, "Male");
		values.put(DbConstants.WEIGHT , "--");
		values.put(DbConstants.HEIGHT , "--");
		values.put(DbConstants.AUTO_MODE_ENABLE , "true");
		values.put(DbConstants.SOUND_ENABLE , "false");
		db.insert(DbConstants.TABLE_NAME2, null, values);
		
		 
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+DbConstants.TABLE_NAME);
		// SQLite table names are case-insensitive, so this drops the user table.
		db.execSQL("DROP TABLE IF EXISTS User");
		onCreate(db);
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	

}
