/*
 * Stores articles in the SQLite Article table and reads them back as Article objects. Writes stamp
 * each row with created_at and updated_at in epoch milliseconds: an insert sets both, and an
 * update refreshes only updated_at. The clearOld methods delete rows whose updated_at is older
 * than a given age, optionally keeping listed ids. Both insert paths check for an existing NewsId
 * and then write while holding a class-wide lock, while reads and deletes run without it. Query
 * projections list columns in one fixed order that fillWithCursor reads by index.
 */
package com.zaldenix.cnnnews.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldenix.cnnnews.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理文章的数据表操作
 *
 */
public class ArticleDao {

	public static final String TABLE_NAME = "Article";
	
	
	public static final String NEWSID = "NewsId"; 
	public static final String TOPICID = "TopicId"; 
	public static final String WORDCOUNT = "WordCount"; 
	public static final String DESCCN = "DescCn"; 
	public static final String FLAG = "Flag"; 
	public static final String TITLECN = "Title_cn"; 
	public static final String HARDWEIGHT = "HardWeight"; 
	public static final String TITLE = "Title"; 
	public static final String CREATTIME = "CreatTime"; 
	public static final String SOURCE = "Source"; 
	public static final String CATEGORY = "Category"; 
	public static final String SOUND = "Sound"; 
	public static final String PIC = "Pic"; 
	public static final String READCOUNT = "ReadCount"; 
	public static final String CREATEDAT = "created_at";
	public static final String UPDATEDAT = "updated_at";
	
	/**
	 * Static, so every ArticleDao instance shares it and the existence check and the insert that
	 * follows cannot interleave between threads.
	 */
	private static Object sMutex = new Object();		//同步
	
	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;
	 
	/**
	 * Opens the writable database once; every method of this instance uses that handle.
	 */
	public ArticleDao(Context context){
		mDBHelper = DBHelper.getInstance(context);
		mDB = mDBHelper.getWritableDatabase();
	}
	
	/**
	 * Unlike insertAndRefreshArticles, an article whose NewsId is already stored is left
	 * untouched, not updated.
	 */
	public void insertArticle(Article article){
		synchronized (sMutex) {
			if(isArticleExist(article)){
				Log.e("dao", "already exist, no insertion");
				//如果已经有了，就什么都不做
			}else{
				insertArticleAction(article);
			}
		}
	}
	
	private void insertArticleAction(Article article){
		ContentValues values = new ContentValues();
		values.put(NEWSID, article.getNewsId());
		values.put(TOPICID, article.getTopicId());
		values.put(WORDCOUNT, article.getWordCount());
		values.put(DESCCN, article.getDescCn());
		values.put(FLAG, article.getFlag());
		values.put(TITLECN, article.getTitle_cn());
		values.put(HARDWEIGHT, article.getHardWeight());
		values.put(TITLE, article.getTitle());
		values.put(CREATTIME, article.getCreatTime());
		values.put(SOURCE, article.getSource());
		values.put(CATEGORY, article.getCategory());
		values.put(SOUND, article.getSound());
		values.put(PIC, article.getPic());
		values.put(READCOUNT, article.getReadCount());
		
		// Both columns get one timestamp, so a new row counts as fresh for the clearOld methods.
		long timestamp = System.currentTimeMillis();
		values.put(CREATEDAT, timestamp);
		values.put(UPDATEDAT, timestamp);
		mDB.insert(TABLE_NAME, null, values);
	}

	/**
	 * 添加进去的数据如果是不存在的，就插入
	 * 如果存在了，就更新它的内容和更新时间
	 * 
	 * @param articles
	 */
	public void insertAndRefreshArticles(List<Article> articles){
		
		synchronized (sMutex) {
			
			// All inserts and updates of the batch commit together. If any step throws, the
			// exception is only printed, setTransactionSuccessful is skipped, and endTransaction
			// rolls back the whole batch without telling the caller.
			mDB.beginTransaction();
			try{
			for(Article article : articles){
				if(isArticleExist(article)){
					//update article information
					updateArticleAction(article);
				}else{
					insertArticleAction(article);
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
	
	/**
	 * Returns null when no row has this NewsId.
	 */
	public Article getArticle(int newsid){
		Article article;
		// The column order here must match the indexes read in fillWithCursor.
		Cursor cursor = mDB.query(TABLE_NAME,												//table name
				new String[]{NEWSID,TOPICID,WORDCOUNT,DESCCN,FLAG,TITLECN,HARDWEIGHT,TITLE,CREATTIME,SOURCE,CATEGORY,SOUND,PIC,READCOUNT},                          	//columns
				NEWSID + " = ?", 									//selection
				new String[]{newsid + ""},			 				//selection argument
				null, 												//groupBy
				null,												//having
				null,												//order by
				"1");												//limit
		if(cursor.moveToFirst()){
			article = fillWithCursor(cursor);
			cursor.close();
		}else{
			Log.e("dao", "article : "+newsid+"doesn't exist!");
			cursor.close();
			article = null;
		}
		
		return article;
	}
	
	/**
	 * Missing ids add null entries, so the result has one element per requested id, in the same
	 * order.
	 */
	public List<Article> getArticles(List<Integer> newsids){
		List<Article> articles = new ArrayList<Article>();
		for(Integer id : newsids){
			articles.add(getArticle(id));
		}
		return articles;
	}
	
	/**
	 * 获取最新的节目,返回的结果是按照日期降序排序的
	 * @param pagecount		//获取的数量
	 * @return
	 */
	public List<Article> getLatestArticles(int pagecount){
		return this.getLatestArticles(pagecount, 119);
	}
	
	/**
	 * Category 119 leaves selection and arguments null, so no WHERE clause is used; any other
	 * value, for example 3, becomes "Category = ?" with "3".
	 */
	public List<Article> getLatestArticles(int pagecount, int category){
		List<Article> articles=new ArrayList<Article>();
		String selection = null;
		String[] sel_arg = null;
		// 分类为119时不按分类筛选
		if(category == 119){
			
		}else{
			selection = CATEGORY+" = ?";
			sel_arg = new String[]{category+""};
		}
		// Newest CreatTime comes first, with NewsId descending to break ties; pagecount becomes
		// the LIMIT, so 20 returns at most 20 rows.
		Cursor cursor = mDB.query(TABLE_NAME, 										//table name
				new String[]{NEWSID,TOPICID,WORDCOUNT,DESCCN,FLAG,TITLECN,HARDWEIGHT,TITLE,CREATTIME,SOURCE,CATEGORY,SOUND,PIC,READCOUNT}, 	//columns
				selection, 									//selection
				sel_arg,			 						//selection arguements
				null, 										//groupby
				null, 										//having
				"datetime("+CREATTIME+") desc, "+NEWSID+" desc",							//order by
				pagecount+"");								//limit
		if(cursor.moveToFirst()){
			do{
				
				Article article = fillWithCursor(cursor);
				articles.add(article);
			}while(cursor.moveToNext());
		}
		cursor.close();
		
		
		return articles;
	}
	
	public void deleteArticle(int newsid){
		
		mDB.delete(TABLE_NAME, 						//table name
				NEWSID + " = ?", 					//selection
				new String[]{newsid+""});			//selection arguments
		
	}
	
	public void deleteByTimestamp(long timestamp){
		// The comparison is strict, so rows updated exactly at timestamp are kept.
		mDB.delete(TABLE_NAME, 						//table name
				UPDATEDAT + " < ?", 				//selection
				new String[]{""+timestamp});		//selection arguments
	}
	
	public void deleteByTimestampExceptIds(long timestamp, List<Integer> ids){
		// Ids are inlined into the SQL text rather than bound; for example, [3, 7, 9] gives
		// "(3,7,9)".
		String idsstr = "("+makeIdsString(ids)+")";
		mDB.delete(TABLE_NAME, 						//table name
				UPDATEDAT + " < ? and "+NEWSID+" not in "+idsstr, 				//selection
				new String[]{""+timestamp});		//selection arguments
	}
	
	/**
	 * 将列表转化为id序列1,2,3,4...的格式，方便使用not in
	 * @param ids
	 * @return
	 */
	private String makeIdsString(List<Integer> ids){
		// Commas go only between elements, so one id gives "5" and an empty list gives an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < ids.size(); i++){
			if(i == 0){
				sb.append(ids.get(i));
			}else{
				sb.append(",").append(ids.get(i));
			}
		}
		return sb.toString();
	}
	
	public void clearOldData(long timeInterval){
		long now = System.currentTimeMillis();
		// For example, an interval of 86400000 ms deletes every row not inserted or updated within
		// the last day.
		long time_before = now - timeInterval;
		this.deleteByTimestamp(time_before);
	}
	
	public void clearOldDataExceptIds(long timeInterval, List<Integer> ids){
		long now = System.currentTimeMillis();
		long time_before = now - timeInterval;
		this.deleteByTimestampExceptIds(time_before, ids);
	}
	
	/**
	 * Rewrites every content column and updated_at for the row with this NewsId, leaving
	 * created_at as it was first inserted.
	 */
	private void updateArticleAction(Article article){
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(NEWSID, article.getNewsId());
		values.put(TOPICID, article.getTopicId());
		values.put(WORDCOUNT, article.getWordCount());
		values.put(DESCCN, article.getDescCn());
		values.put(FLAG, article.getFlag());
		values.put(TITLECN, article.getTitle_cn());
		values.put(HARDWEIGHT, article.getHardWeight());
		values.put(TITLE, article.getTitle());
		values.put(CREATTIME, article.getCreatTime());
		values.put(SOURCE, article.getSource());
		values.put(CATEGORY, article.getCategory());
		values.put(SOUND, article.getSound());
		values.put(PIC, article.getPic());
		values.put(READCOUNT, article.getReadCount());
		values.put(UPDATEDAT, now);
		
		mDB.update(TABLE_NAME, values, 							//table name
				NEWSID + " = ?", 					//selection
				new String[]{article.getNewsId()+""});			//selection arguments
		
	}
	public boolean isArticleExist(Article article){
		return isArticleExist(article.getNewsId());
	}
	
	public boolean isArticleExist(int newsid){
		// Only presence matters, so the query fetches one column and at most one row.
		Cursor cursor = mDB.query(TABLE_NAME, 						//table name
				new String[]{NEWSID}, 		//columns
				NEWSID+" = ?",				//selection
				new String[]{newsid+""},	//selection arguments
				null, 						//groupby
				null,						//having
				null,						//order by
				"1");						//limit
		boolean result = cursor.moveToFirst();
		cursor.close();
		return result;
	}
	
	
	/**
	 * Reads by position, so indexes 0 to 13 follow the projection order in getArticle and
	 * getLatestArticles; adding or reordering a column means changing all three.
	 */
	private Article fillWithCursor(Cursor c){
		Article article = new Article();
		article.setNewsId(c.getInt(0));
		article.setTopicId(c.getInt(1));
		article.setWordCount(c.getInt(2));
		article.setDescCn(c.getString(3));
		article.setFlag(c.getInt(4));
		article.setTitle_cn(c.getString(5));
		article.setHardWeight(c.getDouble(6));
		article.setTitle(c.getString(7));
		article.setCreatTime(c.getString(8));
		article.setSource(c.getString(9));
		article.setCategory(c.getInt(10));
		article.setSound(c.getString(11));
		article.setPic(c.getString(12));
		article.setReadCount(c.getInt(13));
		
		return article;
	}
	
	
	
}
