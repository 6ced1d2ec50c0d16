/*
 * Creates and migrates the SQLite database that holds word lists and their words. SQLiteOpenHelper
 * calls onCreate on a fresh install and onUpgrade when the stored schema version is below 2. Both
 * paths end with the same two tables and the same two triggers, which stamp the modified column
 * when tracked columns change. Words refer to their list through list_id, and no foreign key is
 * declared.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		// 2 is the current schema version, and raising it makes the helper call onUpgrade with the
		// stored version as currentVersion. The null factory selects the default cursor factory.
		super(context, "spell_droid_data", null, 2);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
		// The BOOLEAN columns hold the integers 0 and 1, and known, official, shared and sync all
		// start at 0. Both created and modified default to the time the row is inserted.
		db.execSQL(" CREATE TABLE lists ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "language TEXT NOT NULL DEFAULT 'en', "
				+ "name TEXT NOT NULL, "
				+ "description TEXT DEFAULT 'No description', "
				+ "known BOOLEAN DEFAULT 0, "
				+ "official BOOLEAN DEFAULT 0, "
				+ "shared BOOLEAN DEFAULT 0, "
				+ "created DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ "modified DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ "id_server INTEGER DEFAULT 0, "
				+ "sync BOOLEAN DEFAULT 0 "
				+ " ); ");
			
		// Each word row belongs to one list through list_id. The three counters start at 0, and
		// misspellings defaults to an empty string.
		db.execSQL(" CREATE TABLE words ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "spelling TEXT NOT NULL, "
				+ "definition TEXT DEFAULT 'No description', "
				+ "misspellings TEXT DEFAULT '', "
				+ "list_id INTEGER NOT NULL, "
				+ "in_a_row_count INTEGER DEFAULT 0, "
				+ "correct_count INTEGER DEFAULT 0, "
				+ "occurrences INTEGER DEFAULT 0, "
				+ "known BOOLEAN DEFAULT 0, "
				+ "created DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ "modified DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ "id_server INTEGER DEFAULT 0 "
				+ " ); ");
		
		// Triggers to update the last modified dates automatically
		db.execSQL(" CREATE TRIGGER IF NOT EXISTS update_modified_lists"
				+ " AFTER UPDATE OF language, name, description, shared ON lists" 
				+ " BEGIN " 
				+ " UPDATE lists SET modified = DATETIME('NOW') " 
				+ " WHERE _id = NEW._id; " 
				+ " END;");
		
		// The trigger fires only after changes to spelling, definition or misspellings, so updates
		// to the counters or to known leave modified as it was. Its own UPDATE writes only
		// modified, which is not a watched column, so it does not fire itself again.
		db.execSQL(" CREATE TRIGGER IF NOT EXISTS update_modified_words" +
				" AFTER UPDATE OF spelling, definition, misspellings ON words BEGIN " + 
				" UPDATE words SET modified = DATETIME('NOW') " + 
				" WHERE _id = NEW._id; " +
				" END;");
		
		} catch (SQLException e) {
		}

	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {

		// There is no break after case 1, so a version 1 database runs the whole migration and
		// then falls into the empty case 2. Version 2 and higher go straight to break.
		switch (currentVersion) {
		
		case 1:
	
		// Move the existing tables to temporary tables, so that metadata columns can be added
		
		db.execSQL(" CREATE TABLE lists_temp ( "
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " language TEXT NOT NULL DEFAULT 'en', "
				+ " name TEXT NOT NULL, "
				+ " description TEXT DEFAULT 'No description', "
				+ " known BOOLEAN DEFAULT 0, "
				+ " official BOOLEAN DEFAULT 0, "
				+ " shared BOOLEAN DEFAULT 0, "
				+ " created DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ " modified DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ " id_server INTEGER DEFAULT 0, "
				+ " sync BOOLEAN DEFAULT 0 "
				+ " ); ");
			
		// Version 1 named the word-to-list column listid. The copy below maps it to list_id and
		// keeps every _id, so each word still matches its list.
		db.execSQL(" CREATE TABLE words_temp ( "
				+ " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " spelling TEXT NOT NULL, "
				+ " definition TEXT DEFAULT 'No definition', "
				+ " misspellings TEXT DEFAULT '', "
				+ " list_id INTEGER NOT NULL, "
				+ " in_a_row_count INTEGER DEFAULT 0, "
				+ " correct_count INTEGER DEFAULT 0, "
				+ " occurrences INTEGER DEFAULT 0, "
				+ " known BOOLEAN DEFAULT 0, "
				+ " created DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ " modified DATETIME DEFAULT CURRENT_TIMESTAMP, "
				+ " id_server INTEGER DEFAULT 0 "
				+ " ); ");
		
		// Normalize the language names in the language column to language codes
		db.execSQL("UPDATE lists SET language='en' WHERE lower(language)='english'; ");
		// These updates run on the old lists table before the copy, so lists_temp receives the
		// codes. lower() makes the match case-insensitive, so 'English' becomes 'en'. Names not in
		// this set keep their old value.
		db.execSQL("UPDATE lists SET language='de' WHERE lower(language)='german'; ");
		db.execSQL("UPDATE lists SET language='en-GB' WHERE lower(language)='uk english'; ");
		db.execSQL("UPDATE lists SET language='en-US' WHERE lower(language)='us english'; ");
		db.execSQL("UPDATE lists SET language='it' WHERE lower(language)='italian'; ");
		db.execSQL("UPDATE lists SET language='es' WHERE lower(language)='spanish'; ");
		db.execSQL("UPDATE lists SET language='fr' WHERE lower(language)='french'; ");
		
		// Copy the existing data into the temporary tables
		db.execSQL(" INSERT INTO words_temp ( _id,spelling,definition,misspellings,list_id,in_a_row_count,correct_count,occurrences,known ) "
				+ "SELECT _id,spelling,definition,misspellings,listid,in_a_row_count,correct_count,occurrences,known FROM words; ");
		
		// Only the old columns are copied. created, modified, id_server and sync take their
		// defaults, so every migrated row gets the migration time as both created and modified.
		db.execSQL(" INSERT INTO lists_temp ( _id,language,name,description,known,official,shared ) "
				+ "SELECT _id,language,name,description,known,official,shared FROM lists; ");
		
		// The old tables are dropped only after both copies have finished, and their names must be
		// free before the renames below.
		db.execSQL(" DROP TABLE words; ");
		db.execSQL(" DROP TABLE lists; ");
		
		// Rename the temporary tables to the actual table names
		db.execSQL(" ALTER TABLE words_temp RENAME TO words; ");
		db.execSQL(" ALTER TABLE lists_temp RENAME TO lists; ");
		
		// Triggers to update the last modified dates automatically
		db.execSQL(" CREATE TRIGGER IF NOT EXISTS update_modified_lists " +
				" AFTER UPDATE OF language, name, description, shared " +
				" ON lists " +
				" BEGIN " + 
				" UPDATE lists SET modified = DATETIME('NOW') " + 
				" WHERE _id = NEW._id; " +
				" END;");
		
		// The triggers are created after the renames so that they attach to the final tables. DROP
		// TABLE in SQLite also removes any triggers that were on the old tables.
		db.execSQL(" CREATE TRIGGER IF NOT EXISTS update_modified_words" +
				" AFTER UPDATE OF spelling, definition, misspellings ON words BEGIN " +
				" UPDATE words SET modified = DATETIME('NOW') " + 
				" WHERE _id = NEW._id; " +
				" END;");
		
	    case 2:
	    default: break;
		}
	
	}

}
