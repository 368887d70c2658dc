/*
 * A JSON request sent to a caller-supplied URI; createResponse supplies SimpleCourseMbTextResponse
 * to parse the reply.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

//课程模式请求
public class SimpleCourseMbTextRequest extends BaseJSONRequest
{
	public SimpleCourseMbTextRequest(String absoluteURI)
	{
		this.setAbsoluteURI(absoluteURI);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleCourseMbTextResponse();
	}
}
