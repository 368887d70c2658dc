/*
 * Builds a GET request for one user's reading statistics by appending uid to the configured URL;
 * GetUserReadInfoResponse parses the reply.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetUserReadInfoRequest extends BaseJSONRequest
{
	public GetUserReadInfoRequest(String uid)
	{
		StringBuilder url = new StringBuilder(Constant.basicReadInfoUrl);
		url.append("uid=").append(uid);
		Log.v("GetUserReadInfoRequest", url.toString());
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetUserReadInfoResponse();
	}
}
