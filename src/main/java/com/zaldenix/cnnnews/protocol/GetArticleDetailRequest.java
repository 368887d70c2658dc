/*
 * Builds the GET request for one article's paragraphs by appending the article id to the detail
 * URL; GetArticleDetailResponse parses the reply.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetArticleDetailRequest extends BaseJSONRequest
{
	private static final String TAG = GetArticleDetailRequest.class.getSimpleName();

	/**
	 * Asks for every paragraph of the article newsId.
	 */
	public GetArticleDetailRequest(int newsId)
	{
		StringBuilder url = new StringBuilder(Constant.articleDetailUrl);
		// articleDetailUrl ends with the NewsId parameter name, so the id completes it, e.g. 42
		// gives NewsId=42.
		url.append(newsId);
		// The full URL is logged at verbose level.
		Log.v(TAG, url.toString());
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetArticleDetailResponse();
	}
}
