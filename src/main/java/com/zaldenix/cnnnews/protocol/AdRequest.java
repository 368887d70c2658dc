/*
 * Builds a GET request to the configured startup picture URL, whose reply a new AdResponse parses.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class AdRequest extends BaseJSONRequest
{
	public AdRequest()
	{
		setAbsoluteURI(Constant.startUpPicUrl);
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new AdResponse();
	}
}
