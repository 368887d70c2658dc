/*
 * Stores collected words in the table Word of words.db, keyed by the word text, with
 * pronunciation, definition and the time each was added. addWord replaces any row with the same
 * word, deleteWord removes a row by word, and getWords returns every row newest first. The
 * database is opened for writing in the constructor and kept for the object's life.
 */
package com.zaldenix.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The word collection: words added from the word card, kept in their own database.
 */
public class WordDao
{
	private static final String DB_NAME = "words.db";
	private static final String TABLE_NAME = "Word";
	private static final String WORD = "word";
	private static final String PRON = "pron";
	private static final String DEF = "def";
	private static final String CREATEDAT = "created_at";

	public static class Word
	{
		public String word;
		public String pron;
		public String def;
	}

	private SQLiteDatabase mDB;

	public WordDao(Context context)
	{
		// The application context keeps the helper from holding an activity. At version 1,
		// onCreate builds the table on first open; onUpgrade is empty, so a higher version would
		// leave the table as it is.
		mDB = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// word is the primary key, so there is one row per exact text; "Apple" and "apple"
				// are separate rows.
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + WORD + " TEXT PRIMARY KEY, " + PRON
						+ " TEXT, " + DEF + " TEXT, " + CREATEDAT + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}.getWritableDatabase();
	}

	/**
	 * A word added again moves to the top.
	 */
	public void addWord(Word word)
	{
		ContentValues values = new ContentValues();
		values.put(WORD, word.word);
		values.put(PRON, word.pron);
		values.put(DEF, word.def);
		// The time in milliseconds is what getWords sorts by.
		values.put(CREATEDAT, System.currentTimeMillis());
		// replace deletes any row with the same word and inserts a new one with a fresh created_at
		// and rowid, which moves that word to the top.
		mDB.replace(TABLE_NAME, null, values);
	}

	public void deleteWord(String word)
	{
		mDB.delete(TABLE_NAME, WORD + " = ?", new String[] { word });
	}

	/**
	 * Newest first.
	 */
	public List<Word> getWords()
	{
		List<Word> words = new ArrayList<Word>();
		Cursor cursor = mDB.query(TABLE_NAME, new String[] { WORD, PRON, DEF }, null, null, null,
				null, CREATEDAT + " desc, rowid desc");
		while (cursor.moveToNext())
		{
			Word word = new Word();
			word.word = cursor.getString(0);
			word.pron = cursor.getString(1);
			word.def = cursor.getString(2);
			words.add(word);
		}
		// The cursor is closed only after all rows are copied into Word objects, so the list stays
		// usable after this returns.
		cursor.close();
		return words;
	}
}
