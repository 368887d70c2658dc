/*
 * Builds a GET request for one user's category breakdown, with uid appended straight onto the
 * configured URL; GetProportionResponse parses the reply.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetProportionRequest extends BaseJSONRequest
{
	public GetProportionRequest(String uid)
	{
		StringBuilder url = new StringBuilder(Constant.proportionUrl);
		
		url.append("uid=" + uid);
		Log.v(GetProportionRequest.class.getSimpleName(), url.toString());
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetProportionResponse();
	}
}
