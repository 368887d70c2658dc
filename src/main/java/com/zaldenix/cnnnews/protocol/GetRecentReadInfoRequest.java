/*
 * Builds a GET request for a user's recent reading history, adding uid to the configured URL and
 * logging the full address before use.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetRecentReadInfoRequest extends BaseJSONRequest
{
	private static final String	TAG	= GetRecentReadInfoRequest.class.getSimpleName();

	public GetRecentReadInfoRequest(String uid)
	{

		StringBuilder url = new StringBuilder(Constant.recentInfoUrl);
		url.append("uid=" + uid);
		Log.e(TAG, "哈哈"+url.toString());
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetRecentReadInfoResponse();
	}
}
