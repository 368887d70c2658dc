/*
 * An XML request sent to a caller-supplied URL; createResponse supplies
 * SimplePayCourseAmountResponse to parse the reply.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseXMLRequest;

public class SimplePayCourseAmountRequest extends BaseXMLRequest
{
	public SimplePayCourseAmountRequest(String absoluteURl)
	{
		this.setAbsoluteURI(absoluteURl);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimplePayCourseAmountResponse();
	}

}
