package com.zaldenix.cnnnews.search.adapter;

import android.content.Context;

import com.zaldenix.cnnnews.adapter.ArticleListAdapter;
import com.zaldenix.cnnnews.model.Article;

import java.util.List;

/**
 * Search result list. The search responses already give Pic as a full URL. replaceData refills
 * the list passed in, which the activity reads on a tap.
 */
public class SearchAdapter extends ArticleListAdapter {

	public SearchAdapter(Context context, List<Article> data) {
		super(context, data);
	}

	@Override
	protected String getPicUrl(Article article) {
		return article.Pic;
	}
}
