/*
 * A JSON request sent to a caller-supplied URI; createResponse supplies SimpleCoursePackResponse
 * to parse the reply.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

//课程列表请求
public class SimpleCoursePackRequest extends BaseJSONRequest
{
	public SimpleCoursePackRequest(String absoluteURI)
	{
		this.setAbsoluteURI(absoluteURI);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleCoursePackResponse();
	}
}
