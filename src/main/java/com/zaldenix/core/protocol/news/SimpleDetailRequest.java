/*
 * A JSON request to a caller-supplied URI, with replies parsed by SimpleDetailResponse; format
 * defaults to "json" and parentID starts null.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class SimpleDetailRequest extends BaseJSONRequest
{
	String format = "json";
	String parentID;

	public SimpleDetailRequest(String absoluteURI)
	{
		this.setAbsoluteURI(absoluteURI);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleDetailResponse();
	}

}
