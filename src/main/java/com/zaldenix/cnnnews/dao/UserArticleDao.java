package com.zaldenix.cnnnews.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of User_Article table. User_Article table represents the association between
 * cnnnews users and their collected articles. It is possible to distinguish users
 * through this table.
 */
public class UserArticleDao {
    private SQLiteDatabase mDB;
    private DBHelper mDBHelper;
    /**
     * Static, so every UserArticleDao instance in the process shares one lock, not just one
     * object.
     */
    private static Object sMutex = new Object();

    // Table name
    public final static String TABLE_NAME = "User_Article";

    // Fields
    public final static String ID = "id";
    public final static String NEWSID = "news_id";
    public final static String USERID = "user_id";
    public final static String CREATEDAT = "created_at";
    public final static String UPDATEDAT = "updated_at";

    public UserArticleDao(Context context) {
        mDBHelper = DBHelper.getInstance(context);
        // The writable database is opened once here and reused by every method of this instance.
        mDB = mDBHelper.getWritableDatabase();
    }

    /**
     * Retrieve the id of articles that are collected by cnnnews users.
     * @return A list of all user-collected article ids.
     */
    public List<Integer> getCollectedArticleIds() {
        List<Integer> ids = new ArrayList<Integer>();
        // Passing true makes the query DISTINCT, so an article collected by several users appears
        // once. No order is requested.
        Cursor cursor = mDB.query(true, TABLE_NAME, new String[] { NEWSID }, null, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getInt(0));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Judge if an article is collected by a certain cnnnews user.
     * @param articleId The id of the article to be judged
     * @return True if the article is collected by this user, false otherwise.
     */
    public boolean isArticleCollectedByUser(int userId, int articleId) {
        Cursor cursor = mDB.query(TABLE_NAME, new String[] { ID }, NEWSID + " = ? and " + USERID + " = ?",
                new String[] { articleId + "", userId + "" }, null, null, null, "1");
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }

    /**
     * Set the relation that a certain user has collected a certain article.
     * @param userId The id of that user.
     * @param articleId The id of that article.
     */
    public void userCollectArticle(int userId, int articleId) {
        synchronized (sMutex) {
            // The check and the insert run under the same lock. Without it, two concurrent calls
            // for the same pair could both see no row and insert twice.
            if (!isArticleCollectedByUser(userId, articleId)) {
                ContentValues values = new ContentValues();
                values.put(NEWSID, articleId);
                values.put(USERID, userId);
                // One timestamp is used for both columns, so a new row has equal created_at and
                // updated_at.
                long timeStamp = System.currentTimeMillis();
                values.put(CREATEDAT, timeStamp);
                values.put(UPDATEDAT, timeStamp);
                mDB.insert(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * Delete a collection record from this table.
     * @param id The id of the record to be deleted.
     */
    public void deleteCollectionRecord(int id) {
        synchronized (sMutex) {
            mDB.delete(TABLE_NAME, ID + " = ?", new String[] { id + "" });
        }
    }

    /**
     * Set the relation that a certain user has discollected a certain article.
     * @param userId The id of that user.
     * @param articleId The id of that article.
     */
    public void userDiscollectArticle(int userId, int articleId) {
        Cursor cursor = mDB.query(TABLE_NAME, new String[] { ID }, NEWSID + " = ? and " + USERID + " = ?",
                new String[] { articleId + "" , userId + ""}, null, null, null, "1");
        // Only the first matching row is deleted. If duplicate rows exist for the pair, the others
        // remain.
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            deleteCollectionRecord(id);
        }
        cursor.close();
    }

    /**
     * Retrieve the ids of all collected articles sorted by the time when user collect them
     * in descending order.
     * @param userId The id of the specific user.
     * @return The ids of collected articles.
     */
    public List<Integer> getUserCollectedArticleIds(int userId) {
        List<Integer> idList = new ArrayList<Integer>();
        Cursor cursor = mDB.query(TABLE_NAME, new String[] {NEWSID}, USERID + " = ?",
                new String[] {userId + ""}, null, null, CREATEDAT + " desc");
        if (cursor.moveToFirst()) {
            do {
                idList.add(cursor.getInt(0));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return idList;
    }

}
