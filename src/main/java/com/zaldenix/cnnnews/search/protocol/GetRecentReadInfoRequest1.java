/*
 * Builds a GET request for a user's recent reading records by appending "uid=" and the given id to
 * Constant.recentInfoUrl, and names GetRecentReadInfoResponse1 as the parser for the reply.
 */
package com.zaldenix.cnnnews.search.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetRecentReadInfoRequest1 extends BaseJSONRequest {

	public GetRecentReadInfoRequest1(String uid) {
		StringBuilder uriBuilder = new StringBuilder(Constant.recentInfoUrl);
		// The id is appended as given, without URL encoding.
		uriBuilder.append("uid="+uid);
		Log.e(TAG, uriBuilder.toString());
		setAbsoluteURI(uriBuilder.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse() {

		return new GetRecentReadInfoResponse1();
	}
	
	private final static String TAG = GetRecentReadInfoRequest1.class
	.getSimpleName();
}
