package com.zaldenix.cnnnews.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class AdRequest extends BaseJSONRequest
{
	public AdRequest()
	{
		// No query parameters are added, so startUpPicUrl is requested exactly as configured.
		StringBuilder url = new StringBuilder(Constant.startUpPicUrl);
		setAbsoluteURI(url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new AdResponse();
	}
}
