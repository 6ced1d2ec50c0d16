package com.zenlavan.android.library.spelldroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavan.android.lib.utilities.TextUtils;

import java.util.ArrayList;

/**
 * The Database access class to provide the database interface abstracting
 * database access away from the word list implementation and to the database
 * itself
 */
public final class WordDatabase {
    private SQLiteDatabase db;
    private final Context context;
    
    private DatabaseHelper helper;

    /**
     * Create a Word database object reference.
     *
     * @param context the current context to find the database in
     */
    public WordDatabase(final Context context) {
        this.context = context;
    }

    /**
     * Creates a list in the database with the given parameters.
     *
     * @param language    the language code for the list
     * @param listName    the name of the list
     * @param description the description of the list
     * @return the id of the newly inserted list, or -1 if the list could not
     *         be inserted
     */
    public final long insertList(final String language,
                                 final String listName,
                                 final String description) {
        long ret = -1;
        ContentValues dbAttributes = new ContentValues();
        dbAttributes.put("language", language);
        dbAttributes.put("name", listName);
        dbAttributes.put("description", description);
        try {
            // A failed insert also yields -1, so callers see the same value for a constraint
            // violation and any other insert error.
            ret = db.insert("lists", null, dbAttributes);
        } catch (SQLiteConstraintException e) {
            // the list is not inserted and -1 is returned
        }
        return ret;
    }

    public final int setListKnown(final long listId, final boolean setKnown) {
        int known = 0;
        if (setKnown) {
            known = 1;
        }
        ContentValues update = new ContentValues();
        update.put("known", known);
        // The id is a long, so it can be concatenated into the where clause without quoting. The
        // known flag is stored as 1 or 0.
        return db.update("lists", update, "_id=" + listId, null);
    }

    /**
     * Removes the specific test word by id
     *
     * @param wordId the database id of the word to remove
     * @return true if successfully removed, false otherwise
     */
    public final boolean deleteWord(final long wordId) {
        // Returns true when at least one row matched the id.
        return (db.delete("words", "_id=" + wordId, null) > 0);
    }

    /**
     * Removes all words from the list before removing the list itself from the
     * database
     *
     * @param listId the id of the list to remove
     * @return true if succeeded otherwise false.
     */
    public final boolean deleteList(final long listId) {
        //remove all associated words
        final Cursor cursor = db.query("words", new String[]{"_id"},
                                        "list_id = " + listId, null,
                                        null, null, null);
        // Words are deleted one row at a time before the list row. With no words, moveToFirst is
        // false and only the list is deleted. The return value reflects only the list row.
        if (cursor.moveToFirst()) {
            final int columnId = cursor.getColumnIndex("_id");
            do {
                deleteWord(cursor.getLong(columnId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return (db.delete("lists", "_id=" + listId, null)) > 0;
    }

    /**
     * Inserts a word into the given list.
     *
     * @param word              the spelling of the word
     * @param definition        the definition of the word
     * @param misspellings      the misspellings of the word
     * @param listId            the id of the list
     * @return the id of the newly inserted word, or -1 on failure
     */
    public final long insertWord(final String word,
                                 final String definition,
                                 final String[] misspellings,
                                 final long listId) {
        ContentValues dbAttributes = new ContentValues();
        dbAttributes.put("spelling", word);
        dbAttributes.put("definition", definition);
        dbAttributes.put("misspellings", TextUtils
                .joinObjects(misspellings, ","));
        dbAttributes.put("list_id", listId);
        // Misspellings are stored as one comma-joined string, e.g. {"teh","hte"} becomes
        // "teh,hte". Because getWord splits on commas, a misspelling must not contain a comma.
        return db.insert("words", null, dbAttributes);
    }

    /**
     * Updates the word with the given id.
     *
     * @param wordId            the id of the word to update
     * @param word              the spelling of the word
     * @param definition        the definition of the word
     * @param misspellings      the misspellings of the word
     * @param listId            the id of the list the word belongs to
     * @return the number of rows updated
     */
    public final int updateWord(final long wordId,
                                final String word,
                                final String definition,
                                final String[] misspellings,
                                final long listId) {
        ContentValues updates = new ContentValues();
        updates.put("spelling", word);
        updates.put("definition", definition);
        updates.put("misspellings", TextUtils.joinObjects(misspellings,
                                                            ","));
        updates.put("list_id", listId);
        return db.update("words", updates, "_id=" + wordId, null);
    }

    /**
     * Updates the given list with the given values
     *
     * @param listId    the id of the list to update
     * @param listLang  the language code for the list
     * @param listName  a name to identify the list to the user
     * @param listDescr the description of the list
     * @return the number of rows updated
     */
    public final int updateList(final long listId, final String listLang,
                                final String listName,
                                final String listDescr) {
        ContentValues updates = new ContentValues();
        updates.put("language", listLang);
        updates.put("name", listName);
        updates.put("description", listDescr);
        return db.update("lists", updates, "_id=" + listId, null);
    }

    /**
     * Updates the database with all the new values in the word list passed in.
     *
     * @param updateList the list to update
     * @return 1 if the list successfully updates, else 0
     */
    public final int updateWordList(final WordList updateList) {
        int retValue = 0;
        ContentValues updates = new ContentValues();
        updates.put("language", updateList.getLanguage());
        updates.put("name", updateList.getName());
        updates.put("description", updateList.getDescription());
        updates.put("known", updateList.getKnown());
        long listId = updateList.getId();
        retValue = db.update("lists", updates, "_id=" + listId, null);
        // If no list row matches the id, none of its words are touched.
        if (retValue == 0) {
            return 0;
        } else {
            ArrayList<Word> words = updateList.getWords();
            final int wordsEnd = words.size();
            for (int wordsIndex = 0; wordsIndex < wordsEnd; wordsIndex++) {
                // This uses the Word overload, which also writes the counters and the known flag.
                // Its row count is ignored, so 1 is returned even when a word matches no row.
                updateWord(words.get(wordsIndex));
            }
            return 1;
        }
    }

    /**
     * Updates the word provided.
     *
     * @param word the Word instance to update
     * @return the number of rows updated
     */
    public final int updateWord(final Word word) {
        ContentValues updates = new ContentValues();
        updates.put("spelling", word.getSpelling());
        updates.put("definition", word.getDefinition());
        updates.put("misspellings", TextUtils.joinObjects(word
                .getMisspellings(), ","));
        updates.put("in_a_row_count", word.getInARowCount());
        updates.put("correct_count", word.getCorrectCount());
        updates.put("occurrences", word.getOccurrences());
        updates.put("known", word.getKnown());
        long wordId = word.getId();
        return db.update("words", updates, "_id=" + wordId, null);
    }

    /**
     * Queries the word with the given id.
     *
     * @param wordId the id of the word to query
     * @return cursor over the word
     */
    public final Cursor queryWord(final long wordId) {
        return db.query("words", null,
                                 "_id=" + wordId,
                                 null, null, null, null);
    }

    /**
     * Queries the words of a list.
     *
     * @param listId  the id of the list to query
     * @param columns the column names from the database
     * @param known   whether to include already known words or not.  If
     *                <code>false</code>, returns only unknown words
     * @return cursor over the words.
     */
    public final Cursor queryWords(final long listId,
                                   final String[] columns,
                                   final boolean known) {
        String whereClause = "list_id=" + listId;
        if (!known) {
            // Known words are stored with known=1, so only rows still at 0 pass this filter.
            whereClause += " and known=0";
        }
        return db.query("words", columns,
                whereClause, null,
                null, null, null);
    }

    /**
     * Queries all lists.
     *
     * @return cursor over the lists, or null if the query failed
     */
    public final Cursor queryLists() {
        Cursor cursor = null;
        try {
            // Any exception is swallowed here, so callers must check for a null cursor.
            cursor = db.query("lists", null, null, null, null, null, null);
        } catch (Exception e) {
            // null is returned when the query fails
        }
        return cursor;
    }

    /**
     * Queries the database with the list local ID
     *
     * @param listId      the local database id of the list to query
     * @param ignoreKnown if true, the list only matches when it is not known
     * @return the queried list as a Cursor
     */
    public final Cursor queryList(final long listId,
                                  final boolean ignoreKnown) {
        String clause = "_id=" + listId;
        if (ignoreKnown) {
            // With ignoreKnown set, a list whose known flag is 1 gives an empty cursor.
            clause += " and known=0";
        }
        return db.query("lists", null, clause, null, null,
                null, null);
    }
    
    /**
     * This must be called before any other method, because db is null until then. Each call builds
     * a new helper.
     */
    public final WordDatabase open() {
    	helper = new DatabaseHelper(context);
    	db = helper.getWritableDatabase();
    	return this;
    }
    
    public final void close() {
    	// Only the helper is closed; the db field still holds the closed database.
    	helper.close();
    }
    
    public final void recreate() {
    	// Both tables are dropped and the helper's onCreate rebuilds them, so every list and word
    	// is lost.
    	db.execSQL("DROP TABLE IF EXISTS words");
    	db.execSQL("DROP TABLE IF EXISTS lists");
    	helper.onCreate(db);
    }

    /**
     * Removes every word and every list from the database.
     */
    public final void purgeLists() {
        // Words are deleted before lists, matching the order used in deleteList.
        db.delete("words", null, null);
        db.delete("lists", null, null);
    }
    
    
	public final int resetWord(final long wordId, final boolean setKnown) {
		int known = 0;
		if (setKnown) {
			known = 1;
		}
		ContentValues update = new ContentValues();
		update.put("known", known);
		// Reset clears all three progress counters along with setting the known flag.
		update.put("in_a_row_count", 0);
		update.put("correct_count", 0);
		update.put("occurrences", 0);
		return db.update("words", update, "_id=" + wordId, null);
	}


	public final void insertWordList(WordList wordList) {
		// A null list is ignored.
		if (wordList != null) {
			long listId = insertList(wordList.getLanguage(), wordList.getName(),
							         wordList.getDescription());
			// If the list row cannot be inserted, none of its words are inserted. Results of the
			// individual word inserts are not checked.
			if (listId == -1) {
				return;
			}
			ArrayList<Word> words = wordList.getWords();
			final int wordsEnd = words.size();
			for (int index = 0; index < wordsEnd; index++) {
				Word insertWord = words.get(index);
				insertWord(insertWord.getSpelling(), insertWord.getDefinition(),
								insertWord.getMisspellings(), listId);
			}
		}
	}


	public final WordList getWordList(long listId) {
		WordList returnList = null;
		
		// Because ignoreKnown is true, a list marked known gives null just like a missing id.
		Cursor cursor = queryList(listId, true);
		
		if (cursor.moveToFirst()) {
			// The columns are read by position, so this relies on the lists table order _id,
			// language, name, description, known.
			returnList = new WordList(	listId,
										cursor.getString(1),//language
										cursor.getString(2),//name
										cursor.getString(3),//description
										cursor.getInt(4));//known
			cursor.close();
			
			// Only words not yet known are loaded into the list.
			cursor = queryWords(listId, new String[] {"_id"}, false);
			
			if (cursor.moveToFirst()) {
				final int columnId = cursor.getColumnIndex("_id");
				do {
					// Each word is fetched with its own query.
					returnList.addWord(
							getWord(
									cursor.getLong(columnId)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			
		} else {
			cursor.close();
		}
		
		return returnList;
	}

	public final Word getWord(long wordId) {
		Word returnWord = null;

		Cursor cursor = queryWord(wordId);
		
		if (cursor.moveToFirst()) {
			// The columns are read by position, and index 4 is not read. The pattern "[,]" splits
			// on commas only. An empty stored string gives a one-element array holding "", and a
			// null column throws here.
			returnWord = new Word(	cursor.getLong(0),//id
									cursor.getString(1),//spelling
									cursor.getString(3).split("[" + "," + "]"),//misspellings
									cursor.getString(2),//definition
									cursor.getInt(5),//in a row count
									cursor.getInt(6),//correct count
									cursor.getInt(7),//occurrences
									cursor.getInt(8));//known
			cursor.close();			
		} else {
			cursor.close();
		}
		
		return returnWord;
	}

}
