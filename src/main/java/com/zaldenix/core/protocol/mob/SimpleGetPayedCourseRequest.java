/*
 * An XML request sent to a caller-supplied URL; createResponse supplies
 * SimpleGetPayedCourseResponse to parse the reply.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseXMLRequest;

public class SimpleGetPayedCourseRequest extends BaseXMLRequest
{

	public SimpleGetPayedCourseRequest(String absoluteURL)
	{
		this.setAbsoluteURI(absoluteURL);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleGetPayedCourseResponse();
	}
}
