/*
 * Builds one GET request that asks for several articles by id, and its reply is parsed by
 * GetArticlesByIdsResponse. GetArticlesByIdsRequest1 reuses this URL with a different response.
 */
package com.zaldenix.cnnnews.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

import java.util.List;

public class GetArticlesByIdsRequest extends BaseJSONRequest
{
	private static final String TAG = GetArticlesByIdsRequest.class.getSimpleName();

	/**
	 * The ids go comma-joined in the URL, e.g. [3, 5, 7] gives "ids=3,5,7".
	 */
	public GetArticlesByIdsRequest(List<Integer> ids)
	{
		StringBuilder url = new StringBuilder(Constant.articlesByIdsUrl);
		// articlesByIdsUrl ends with ids=, so the joined list completes the query. An empty list
		// would leave the parameter blank, which MainActivity avoids by returning before it builds
		// the request.
		url.append(TextUtils.join(",", ids));
		Log.v(TAG, url.toString());
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetArticlesByIdsResponse();
	}
}
