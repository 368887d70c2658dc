/*
 * Stores article paragraphs in the SQLite ArticleDetail table, where a paragraph is identified by
 * the pair news_id and ParaId. insertOrUpdateDetails writes a batch in one transaction under a
 * class-wide lock, updating pairs that already exist and inserting the rest. getArticleDetails
 * reads every paragraph of one article back in ParaId order. Rows carry created_at and updated_at
 * in epoch milliseconds: an insert sets both, and an update refreshes only updated_at.
 */
package com.zaldenix.cnnnews.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.cnnnews.model.ArticleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对文章段落的数据表操作
 *
 */
public class ArticleDetailDao {
	
	public static final String TABLE_NAME = "ArticleDetail";
	
	
	public static final String NEWSID = "news_id"; 
	public static final String TIMING = "Timing"; 
	public static final String PARAID = "ParaId"; 
	public static final String IDINDEX = "IdIndex"; 
	public static final String SENTENCE = "Sentence"; 
	public static final String ENDTIME = "EndTime"; 
	public static final String IMGPATH = "ImgPath"; 
	public static final String SENTENCECN = "Sentence_cn"; 
	
	public static final String CREATEDAT = "created_at";
	public static final String UPDATEDAT = "updated_at";
	
	/**
	 * Shared by all instances, so the per-paragraph existence checks and writes of concurrent
	 * batches do not interleave.
	 */
	private static Object sMutex = new Object();		//同步
	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;
	
	public ArticleDetailDao(Context context){
		mDBHelper = DBHelper.getInstance(context);
		mDB = mDBHelper.getWritableDatabase();
	}
	
	/**
	 * 插入段落数据，已存在的段落则更新
	 * @param details
	 */
	public void insertOrUpdateDetails(List<ArticleDetail> details){
		synchronized (sMutex) {
			// If any paragraph fails, the exception is only printed and endTransaction rolls back
			// the whole batch, because setTransactionSuccessful is never reached.
			mDB.beginTransaction();
			try{
				for(ArticleDetail detail : details){
					if(isDetailExist(detail)){
						updateDetailAction(detail);
					}else{
						insertDetailAction(detail);
					}
				}
				mDB.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				mDB.endTransaction();
			}
		}
	}
	
	private void insertDetailAction(ArticleDetail detail){
		ContentValues values = new ContentValues();
		values.put(NEWSID, detail.getNewsId()); 
		values.put(TIMING, detail.getTiming()); 
		values.put(PARAID, detail.getParaId()); 
		values.put(IDINDEX, detail.getIdIndex()); 
		values.put(SENTENCE, detail.getSentence()); 
		values.put(ENDTIME, detail.getEndTime()); 
		values.put(IMGPATH, detail.getImgPath()); 
		values.put(SENTENCECN, detail.getSentence_cn()); 
		
		// A new row starts with equal created_at and updated_at.
		long timestamp = System.currentTimeMillis();
		values.put(CREATEDAT, timestamp);
		values.put(UPDATEDAT, timestamp);
		mDB.insert(TABLE_NAME, null, values);
	}
	
	
	
	
	
	/**
	 * Leaves news_id, ParaId and created_at as stored; the key pair only selects the row.
	 */
	private void updateDetailAction(ArticleDetail detail){
		
		ContentValues values = new ContentValues();
		values.put(TIMING, detail.getTiming()); 
		values.put(IDINDEX, detail.getIdIndex()); 
		values.put(SENTENCE, detail.getSentence()); 
		values.put(ENDTIME, detail.getEndTime()); 
		values.put(IMGPATH, detail.getImgPath()); 
		values.put(SENTENCECN, detail.getSentence_cn()); 
		values.put(UPDATEDAT, System.currentTimeMillis());
		
		mDB.update(TABLE_NAME, values,
				NEWSID+" = ? and "+PARAID+" = ?",
				new String[]{detail.getNewsId()+"",detail.getParaId()+""});
	}
	
	
	/**
	 * 按文章id和段落id判断段落是否已存在
	 * @param detail
	 * @return
	 */
	public boolean isDetailExist(ArticleDetail detail){
		// Only presence is needed, so at most one row is fetched; the result is true when a row
		// matches both ids.
		Cursor cursor = mDB.query(TABLE_NAME, 
				new String[]{NEWSID, PARAID}, 
				NEWSID+" = ? and "+PARAID+" = ?",
				new String[]{detail.getNewsId()+"", detail.getParaId()+""}, 
				null, null, null, "1");
		boolean result = cursor.moveToFirst();
		cursor.close();
		return result;
	}
	
	
	/**
	 * 获取文章的所有内容
	 * @param newsid
	 * @return
	 */
	public List<ArticleDetail> getArticleDetails(int newsid){
		List<ArticleDetail> details = new ArrayList<ArticleDetail>();
		// There is no limit, and the rows come back ordered by ParaId ascending; an article with
		// no stored paragraphs yields an empty list.
		Cursor cursor = mDB.query(TABLE_NAME, 
				new String[]{NEWSID,TIMING,PARAID,IDINDEX,SENTENCE,ENDTIME,IMGPATH,SENTENCECN}, 
				NEWSID+" = ?", 
				new String[]{newsid+""}, 
				null, null, PARAID+" asc");
		if(cursor.moveToFirst()){
			do{
				details.add(fillCursor(cursor));
			}while(cursor.moveToNext());
		}
		cursor.close();
		return details;
	}
	
	
	
	
	/**
	 * Reads by position, so indexes 0 to 7 must follow the column order of the projection in
	 * getArticleDetails.
	 */
	private ArticleDetail fillCursor(Cursor cursor){
		ArticleDetail detail = new ArticleDetail();
		
		detail.setNewsId(cursor.getInt(0)); 
		detail.setTiming(cursor.getString(1)); 
		detail.setParaId(cursor.getInt(2)); 
		detail.setIdIndex(cursor.getInt(3)); 
		detail.setSentence(cursor.getString(4)); 
		detail.setEndTime(cursor.getString(5)); 
		detail.setImgPath(cursor.getString(6)); 
		detail.setSentence_cn(cursor.getString(7)); 
		
		return detail;
	}
	
	
	
}
