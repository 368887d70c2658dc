package com.zaldenix.cnnnews.search.protocol;

import com.zaldenix.cnnnews.protocol.GetArticlesByIdsRequest;
import com.zaldenix.http.BaseHttpResponse;

import java.util.ArrayList;

/**
 * The same request as GetArticlesByIdsRequest, read by GetArticlesByIdsResponse1, which makes
 * each Pic a full URL.
 */
public class GetArticlesByIdsRequest1 extends GetArticlesByIdsRequest {

	public GetArticlesByIdsRequest1(ArrayList<Integer> ids) {
		super(ids);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new GetArticlesByIdsResponse1();
	}
}
