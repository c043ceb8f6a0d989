/*
 * Creates the SQLite schema for saved accounts: one User_info table with an autoincrement id, a
 * required account column, and text columns for credentials, profile data, tokens, last login time
 * and login type.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	
	public static final String DB_NAME = "NorlaTroSDK_SY.db";

	public static String databaseName = null;
	private static final int version = 1; 
	
	/**
	 * The name passed here, not DB_NAME, chooses the database file. The schema version is fixed at
	 * 1.
	 */
	public DatabaseHelper(Context context, String DBnm) {
		super(context, DBnm, null, version); 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists User_info(id integer primary key autoincrement,account text not null,countrycode text,password text,username text,userid text,img text,email text,tel text,nikename text,token text,box_token text,access_token text,refresh_token text,last_login_time text,login_type text);");
	}

	/**
	 * Empty body, so raising version would run no migration on existing tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
