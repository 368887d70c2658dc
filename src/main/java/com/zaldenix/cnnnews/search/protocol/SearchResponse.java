/*
 * Parses a search reply shaped as {"response": {"numFound": n, "docs": [...]}} into Article
 * objects in articleList. Server field names such as essayid, readcount, title_en and createtime
 * are mapped onto Article's fields, and numFound keeps the reported hit count.
 */
package com.zaldenix.cnnnews.search.protocol;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponse extends BaseJSONResponse {

	public int numFound;
	public List<Article> articleList;
	public List<Article> articleList1;

	public SearchResponse() {
		articleList = new ArrayList<Article>();
		articleList1 = new ArrayList<Article>();
	}

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		try {
			JSONObject jsonObj = new JSONObject(bodyElement);
			JSONObject response = jsonObj.getJSONObject("response");

			// getInt also accepts a numeric string; a missing "response" or "numFound" sends the
			// whole parse to the catch, and the reply counts as unread.
			numFound = response.getInt("numFound");
			JSONArray JsonArrayData = response.getJSONArray("docs");
			if (JsonArrayData != null) {
				int size = JsonArrayData.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObjectData = JsonArrayData.getJSONObject(i);
					Article article = new Article();
					try {
						article.Title_cn = String.valueOf(jsonObjectData.getString("title_cn_text"));  
						// title_en is an array whose first element is taken. An empty or missing
						// array throws, which leaves Title and every later field unset for this
						// article.
						article.Title = jsonObjectData.getJSONArray("title_en").getString(0);

						article.NewsId = Integer.parseInt(jsonObjectData.getString("essayid"));
						article.ReadCount = Integer.parseInt(jsonObjectData.getString("readcount"));
						article.Source = String.valueOf(jsonObjectData.getString("source"));
						// The lowercase "pic" holds only a picture name, which is joined onto a
						// fixed image path.
						article.Pic ="http://static.newsapp.example/cms/news/image/"+jsonObjectData.getString("pic");
						article.CreatTime = String.valueOf(jsonObjectData.getString("createtime"));
						// The formatted time is used only for logging; CreatTime keeps the
						// server's text.
						Log.v("创建时间",article.getCreatTimeInFormat1(article.CreatTime, before));
					} catch (Exception e) {
					
					}
					// Added even when a field failed, so on success articleList has one element
					// per doc.
					articleList.add(article);
				}
				
				
				} 
			

			return true;
		} catch (JSONException e) {
			
			e.printStackTrace();

		}
		return false;
	}
	
	/**
	 * Compares neighbouring entries by creation time rendered through getCreatTimeInFormat1 and
	 * parsed as an int. Text that does not parse as an int throws NumberFormatException out of the
	 * method.
	 */
	private void TimeSeq(List<Article> s) {	
		int temp1;
		int temp2;
    	String t1;
    	String t2;
    	Article key = new Article();
    	for (int i = 0; i < s.size() - 1; i++) {
    		for (int j = 0; j < s.size() - 1 - i; j++){
    			t1=key.getCreatTimeInFormat1(s.get(j).CreatTime, before);
    			t2=key.getCreatTimeInFormat1(s.get(j + 1).CreatTime, before);
    			temp1=Integer.parseInt(t1);
    			temp2=Integer.parseInt(t2);
    			if (temp2 > temp1) {
    				Log.v("SearchResponse", "1");
    				key = s.get(j + 1);
    				Log.v("SearchResponse", "2");
                }else{
                	Log.v("SearchResponse", "3");
                	key = s.get(j);
                	Log.v("SearchResponse", "4");
                }    				
    		}
    	}
	}
	
	/**
	 * One static instance with a dot-separated year, month and day pattern is shared by all
	 * SearchResponse objects, and SimpleDateFormat keeps internal state between calls.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat before = new SimpleDateFormat(
	"yyyy.MM.dd");
}
