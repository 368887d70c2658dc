/*
 * Builds a JSON request for one course's contents, either from a course id or a full URI, and
 * hands replies to SimpleCourseContentResponse.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.core.util.MD5;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

//课程内容请求
public class SimpleCourseContentRequest extends BaseJSONRequest
{
	/**
	 * @param cid
	 *            课程id
	 */
	public SimpleCourseContentRequest(int cid)
	{
		// The sign is the MD5 of "10104class" plus the id, so cid 5 hashes "10104class5".
		setAbsoluteURI("http://class.service.example/getClass.api?protocol=10104&ocid=" + cid + "&sign=" + MD5.getMD5ofStr("10104class" + cid));
	}

	public SimpleCourseContentRequest(String absoluteURI)
	{
		this.setAbsoluteURI(absoluteURI);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SimpleCourseContentResponse();
	}
}
