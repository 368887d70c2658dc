/*
 * Opens and creates the app's SQLite database, with one table each for the article list, article
 * paragraphs and user–article links. Table and column names come from the three DAO classes, so
 * renaming a constant there changes the schema. getInstance hands out one helper per application
 * context. onCreate runs only when the database file does not exist yet.
 */
package com.zaldenix.cnnnews.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the Article, ArticleDetail and User_Article tables of the three DAOs.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database. Changing it makes the app open a new, empty database.
	 */
	public static final String DB_NAME = "headnews.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so a schema change
	 * needs that method to migrate them.
	 */
	public static final int DB_VERSION = 1;

	private static DBHelper sInstance;
	private static Context sContext;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * One helper per application context; a new application (as in each Robolectric test) gets
	 * a new helper.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		// The stored application context is compared by reference. The first call, or a call under
		// a different application object, builds a fresh helper.
		Context appContext = context.getApplicationContext();
		if (appContext != sContext) {
			sContext = appContext;
			sInstance = new DBHelper(appContext);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column types follow Article's fields: ints are INTEGER, HardWeight is REAL, and strings
		// are TEXT, with CreatTime kept as its text.
		db.execSQL("CREATE TABLE " + ArticleDao.TABLE_NAME + " ("
				+ ArticleDao.NEWSID + " INTEGER, "
				+ ArticleDao.TOPICID + " INTEGER, "
				+ ArticleDao.WORDCOUNT + " INTEGER, "
				+ ArticleDao.DESCCN + " TEXT, "
				+ ArticleDao.FLAG + " INTEGER, "
				+ ArticleDao.TITLECN + " TEXT, "
				+ ArticleDao.HARDWEIGHT + " REAL, "
				+ ArticleDao.TITLE + " TEXT, "
				+ ArticleDao.CREATTIME + " TEXT, "
				+ ArticleDao.SOURCE + " TEXT, "
				+ ArticleDao.CATEGORY + " INTEGER, "
				+ ArticleDao.SOUND + " TEXT, "
				+ ArticleDao.PIC + " TEXT, "
				+ ArticleDao.READCOUNT + " INTEGER, "
				+ ArticleDao.CREATEDAT + " INTEGER, "
				+ ArticleDao.UPDATEDAT + " INTEGER)");
		// One row per paragraph; NewsId links the rows to their article.
		db.execSQL("CREATE TABLE " + ArticleDetailDao.TABLE_NAME + " ("
				+ ArticleDetailDao.NEWSID + " INTEGER, "
				+ ArticleDetailDao.TIMING + " TEXT, "
				+ ArticleDetailDao.PARAID + " INTEGER, "
				+ ArticleDetailDao.IDINDEX + " INTEGER, "
				+ ArticleDetailDao.SENTENCE + " TEXT, "
				+ ArticleDetailDao.ENDTIME + " TEXT, "
				+ ArticleDetailDao.IMGPATH + " TEXT, "
				+ ArticleDetailDao.SENTENCECN + " TEXT, "
				+ ArticleDetailDao.CREATEDAT + " INTEGER, "
				+ ArticleDetailDao.UPDATEDAT + " INTEGER)");
		// Only this table declares a key, an auto-increment id. NewsId and UserId pair a user with
		// an article.
		db.execSQL("CREATE TABLE " + UserArticleDao.TABLE_NAME + " ("
				+ UserArticleDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ UserArticleDao.NEWSID + " INTEGER, "
				+ UserArticleDao.USERID + " INTEGER, "
				+ UserArticleDao.CREATEDAT + " INTEGER, "
				+ UserArticleDao.UPDATEDAT + " INTEGER)");
	}

	/**
	 * Version 1 is the only schema so far: nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
