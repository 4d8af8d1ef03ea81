/*
 * Holds one DatabaseHelper and hands out a single cached writable database, opening it on first
 * request and closing both on close.
 */
package com.dralatra.mobbles.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Opens and closes the mobbles SqLite database.
 * 
 */
public final class DatabaseManager
{
	public SQLiteDatabase database;
	private Context context;
	private DatabaseHelper helper;
	
	static String DB_NAME = "mobbles.db";
	public static int DB_VERSION = 713;
	

	public DatabaseManager(Context context){
		this.context = context;
		helper = new DatabaseHelper(context);
	}

	// tries up to 50 times to open the database
	public final SQLiteDatabase getDatabase(){
		int nbTry = 0;
		// Attempts follow each other with no delay; after 50 failures the loop breaks and null is
		// returned, while a database already opened is returned without reopening.
		while (database == null){ 
			if (nbTry++ < 50){
				try {
					database = helper.getWritableDatabase();
				} catch (Exception e) {e.printStackTrace();}
			}else {
				break;
			}
		}
		return database;
	}
	
	public final void close() {
		if (database != null) {
			database.close();
		}
		helper.close();
	}
}
