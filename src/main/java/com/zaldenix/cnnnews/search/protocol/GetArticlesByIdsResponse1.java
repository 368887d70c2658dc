/*
 * Turns a JSON body with "result", "total" and a "data" array into Article objects, filled in by
 * this class's override of BaseJSONResponse.extractBody. hasLegalData reads the parsed result and
 * total, so it gives a useful answer only after parsing.
 */
package com.zaldenix.cnnnews.search.protocol;

import android.util.Log;

import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArticlesByIdsResponse1 extends BaseJSONResponse{

	public String result;
	public int total;
	public List<Article> articles;

	public GetArticlesByIdsResponse1() {
		result = "";
		// total starts at -1 so that hasLegalData stays false until a parsed count above zero
		// replaces it.
		total = -1;
		articles = new ArrayList<Article>();
	}

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement) {
		try {
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			total = Integer.parseInt(jsonRoot.getString("total"));
			JSONArray JsonArrayData = jsonRoot.getJSONArray("data");
			if (JsonArrayData != null) {
				int size = JsonArrayData.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObjectData = JsonArrayData.getJSONObject(i);
					Article article = new Article();
					// A bad or missing field stops filling this Article at that point, but it is
					// still added. For example, a non-numeric "NewsId" leaves Title_cn and Title
					// set while ReadCount, Pic and CreatTime keep their defaults.
					try {
						article.Title_cn = String.valueOf(jsonObjectData.getString("Title_cn"));
						article.Title = String.valueOf(jsonObjectData.getString("Title"));
						article.NewsId = Integer.parseInt(jsonObjectData.getString("NewsId"));
						article.ReadCount = Integer.parseInt(jsonObjectData.getString("ReadCount"));
					
				      // The server sends only a picture name, which is joined onto a fixed image
				      // path to form a full address.
				      article.Pic ="http://static.newsapp.example/cms/news/image/"+jsonObjectData.getString("Pic");
						article.CreatTime = String.valueOf(jsonObjectData.getString("CreatTime"));
						Log.v("SearchResponse",article.CreatTime+"article.CreatTime");
					} catch (Exception e) {
						
					}
					articles.add(article);
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasLegalData() {
		// result must be exactly "1" and total at least 1. An empty result or a total of 0 or -1
		// gives false.
		return result.equals("1") && total > 0;
	}
}
