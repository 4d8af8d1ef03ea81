/*
 * Defines the SQLite schema of the mobbles database and creates or migrates it through
 * SQLiteOpenHelper, using DatabaseManager.DB_NAME and DB_VERSION. TABLE_SQL keeps each table's
 * create statement in a static map filled once when the class loads. onCreate runs nine create
 * statements for a fresh database, and onUpgrade brings an older database forward with additive
 * steps. Creation and upgrade are triggered when the helper opens the database, as
 * DatabaseManager.getDatabase does.
 */
package com.dralatra.mobbles.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/** This class extends SqLiteOpenHelper to allow version of database upgrade. 
 * See method {@link DatabaseManager#DB_VERSION}
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Maps a key to the create statement for one table; keys match table names except "baits",
	 * whose statement creates baititems. Its text must be kept in step with onCreate.
	 */
	public static HashMap<String,String> TABLE_SQL = new HashMap<String,String>();

	static {
		TABLE_SQL.put("mobbles","create table if not exists mobbles (id INTEGER PRIMARY KEY," +
				"name VARCHAR,kindId INTEGER,points INTEGER,nbCristals INTEGER,state INTEGER," +
				"status INTEGER,currentSet INTEGER,currentWallId INTEGER,mouthX FLOAT,mouthY FLOAT," +
				"lastXposition INTEGER,satiety FLOAT,sleep FLOAT, excitement FLOAT," +
				"cleaness FLOAT, happiness FLOAT,eggId INTEGER,lastStateChanged INTEGER,timeEclosion INTEGER," +
				"isBlocked INTEGER,notifActive INTEGER, wallIdForItsKind INTEGER, " +
				" timeStartedFreezing INTEGER, lastStatusChanged INTEGER,uuid VARCHAR, uuid2 VARCHAR )");
		TABLE_SQL.put("fooditems","create table if not exists fooditems (_id INTEGER PRIMARY KEY, kindId INTEGER, " +
				" name VARCHAR, quantity INTEGER , type VARCHAR, energySatiety INTEGER, energySleep INTEGER, energyExcitement INTEGER);");
		TABLE_SQL.put("sets", "create table if not exists sets ( id INTEGER , mobbleKindId INTEGER, setName VARCHAR, " +
				" unlockLevel INTEGER, isPremium INTEGER, price INTEGER, isUnlocked INTEGER, isDownloaded INTEGER, quantity INTEGER ," +
				"nbUsed INTEGER);");
		TABLE_SQL.put("wallpapers", "create table if not exists wallpapers ( id INTEGER PRIMARY KEY, kindId INTEGER , name VARCHAR, lightsOn INTEGER, " +
				"price INTEGER,  unlocked INTEGER, isPremium INTEGER, mobbleId INTEGER, ranking INTEGER, " +
				"lastTimeCleaned INTEGER, belongsToKindId INTEGER)");
		TABLE_SQL.put("imgs", "create table if not exists imgs ( name VARCHAR , scale REAL DEFAULT 1, mapping VARCHAR, " +
				"lengthTruc INTEGER,  size INTEGER, checked INTEGER, hash VARCHAR);");
		TABLE_SQL.put("sprites", "create table if not exists sprites ( id INTEGER, mobbleKindId INTEGER, setId INTEGER," +
				" expression INTEGER , maxRepeat INTEGER, posingOrder VARCHAR, frames BLOB, random INTEGER, activityId INTEGER)");
		TABLE_SQL.put("exercices","create table if not exists exercices ( id INTEGER, setIds VARCHAR, " +
				"mobbleKindId INTEGER, spriteId INTEGER, name VARCHAR,soundNbRepeats INTEGER)"); 
		TABLE_SQL.put("baits","create table if not exists baititems (_id INTEGER PRIMARY KEY, kindId INTEGER, " +
				" name VARCHAR, quantity INTEGER , description VARCHAR, baitPool VARCHAR);");
		// dblogs is the one statement without "if not exists", so running it on a database that
		// already has that table fails.
		TABLE_SQL.put("dblogs","create table dblogs ( _id integer primary key autoincrement, " +
				" created_date date default CURRENT_DATE,dump VARCHAR)"); 
	}

	public DatabaseHelper(Context context) {
		super(context, DatabaseManager.DB_NAME, null, DatabaseManager.DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Runs only when no database exists yet; the column lists match TABLE_SQL but are written
		// out again, so a schema change belongs here, in TABLE_SQL and in onUpgrade.
		db.execSQL("create table if not exists mobbles (id INTEGER PRIMARY KEY,name VARCHAR,kindId INTEGER,points INTEGER,nbCristals INTEGER,state INTEGER,status INTEGER,currentSet INTEGER,currentWallId INTEGER,mouthX FLOAT,mouthY FLOAT,lastXposition INTEGER,satiety FLOAT,sleep FLOAT, excitement FLOAT,cleaness FLOAT, happiness FLOAT,eggId INTEGER,lastStateChanged INTEGER,timeEclosion INTEGER,isBlocked INTEGER,notifActive INTEGER, wallIdForItsKind INTEGER,  timeStartedFreezing INTEGER, lastStatusChanged INTEGER,uuid VARCHAR, uuid2 VARCHAR )");
		db.execSQL("create table if not exists fooditems (_id INTEGER PRIMARY KEY, kindId INTEGER,  name VARCHAR, quantity INTEGER , type VARCHAR, energySatiety INTEGER, energySleep INTEGER, energyExcitement INTEGER);");
		db.execSQL("create table if not exists sets ( id INTEGER , mobbleKindId INTEGER, setName VARCHAR,  unlockLevel INTEGER, isPremium INTEGER, price INTEGER, isUnlocked INTEGER, isDownloaded INTEGER, quantity INTEGER ,nbUsed INTEGER);");
		db.execSQL("create table if not exists wallpapers ( id INTEGER PRIMARY KEY, kindId INTEGER , name VARCHAR, lightsOn INTEGER, price INTEGER,  unlocked INTEGER, isPremium INTEGER, mobbleId INTEGER, ranking INTEGER, lastTimeCleaned INTEGER, belongsToKindId INTEGER)");
		db.execSQL("create table if not exists imgs ( name VARCHAR , scale REAL DEFAULT 1, mapping VARCHAR, lengthTruc INTEGER,  size INTEGER, checked INTEGER, hash VARCHAR);");
		db.execSQL("create table if not exists sprites ( id INTEGER, mobbleKindId INTEGER, setId INTEGER, expression INTEGER , maxRepeat INTEGER, posingOrder VARCHAR, frames BLOB, random INTEGER, activityId INTEGER)");
		db.execSQL("create table if not exists exercices ( id INTEGER, setIds VARCHAR, mobbleKindId INTEGER, spriteId INTEGER, name VARCHAR,soundNbRepeats INTEGER)");
		db.execSQL("create table if not exists baititems (_id INTEGER PRIMARY KEY, kindId INTEGER,  name VARCHAR, quantity INTEGER , description VARCHAR, baitPool VARCHAR);");
		db.execSQL("create table dblogs ( _id integer primary key autoincrement,  created_date date default CURRENT_DATE,dump VARCHAR)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {
		// Logs both versions under the tag "db" before any step runs.
		Log.i("db","onUpgrade from "+oldDbVersion+"  to  "+newDbVersion);
		// The helper is opened at DB_VERSION, so every upgrade passes this check; all eight steps
		// run whatever the starting version is, and each must tolerate having already been
		// applied.
		if (oldDbVersion < DatabaseManager.DB_VERSION){
			// Each step sits in its own try, so a failure, such as an existing dblogs table or a
			// column that is already there, is printed and the remaining steps still run.
			try{db.execSQL("create table dblogs ( _id integer primary key autoincrement,  created_date date default CURRENT_DATE,dump VARCHAR)");}catch(Exception e){e.printStackTrace();}
			try{db.execSQL("ALTER TABLE imgs ADD COLUMN scale REAL DEFAULT 1");}catch(Exception e){e.printStackTrace();}
			// SQLite accepts a column with no declared type, so hash and checked here, like uuid
			// and uuid2 below, are added without one.
			try{db.execSQL("ALTER TABLE imgs ADD COLUMN hash");}catch(Exception e){e.printStackTrace();}
			try{db.execSQL("create table if not exists baititems (_id INTEGER PRIMARY KEY, kindId INTEGER,  name VARCHAR, quantity INTEGER , description VARCHAR, baitPool VARCHAR);");}catch(Exception e){e.printStackTrace();}
			try{db.execSQL("ALTER TABLE imgs ADD COLUMN checked");}catch(Exception e){e.printStackTrace();}
			try{db.execSQL("ALTER TABLE mobbles ADD COLUMN uuid");}catch(Exception e){e.printStackTrace();}
			try{db.execSQL("ALTER TABLE mobbles ADD COLUMN uuid2");}catch(Exception e){e.printStackTrace();}
			// Runs after the uuid2 column is ensured and has no WHERE clause, so it sets uuid2 on
			// every existing mobbles row.
			try{db.execSQL("UPDATE mobbles SET uuid2=\"init\"");}catch(Exception e){e.printStackTrace();}
		}
	}
}
