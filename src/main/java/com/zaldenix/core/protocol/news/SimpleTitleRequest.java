/*
 * A JSON request to a caller-supplied URI, with replies parsed by SimpleTitleResponse; format
 * defaults to "json" and parentID starts null.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class SimpleTitleRequest extends BaseJSONRequest
{
	String format = "json";
	String parentID;

	public SimpleTitleRequest(String absoluteURI)
	{
		this.setAbsoluteURI(absoluteURI);
		
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleTitleResponse();
	}

}
