package com.zaldenix.cnnnews.search.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

import java.util.ArrayList;

public class GetArticlesByIdsRequest1 extends BaseJSONRequest {

	/**
	 * The same request as GetArticlesByIdsRequest, read by GetArticlesByIdsResponse1, which
	 * makes each Pic a full URL.
	 */
	public GetArticlesByIdsRequest1(ArrayList<Integer> ids) {
		StringBuilder uriBuilder = new StringBuilder(Constant.articlesByIdsUrl);
		uriBuilder.append(TextUtils.join(",", ids));
		Log.v(TAG, uriBuilder.toString());
		setAbsoluteURI(uriBuilder.toString());
		setMethod(0);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetArticlesByIdsResponse1();
	}

	private final static String TAG = GetArticlesByIdsRequest1.class
	.getSimpleName();
}
