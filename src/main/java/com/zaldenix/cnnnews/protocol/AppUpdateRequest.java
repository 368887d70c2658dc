/*
 * Builds a GET request that reports the current version code and asks for an XML reply, which
 * AppUpdateResponse parses.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseXMLRequest;

public class AppUpdateRequest extends BaseXMLRequest
{
	private static final String	TAG	= AppUpdateRequest.class.getSimpleName();

	public AppUpdateRequest(int currver)
	{
		StringBuilder url = new StringBuilder(Constant.appUpdateUrl);
		// Parameters are appended with no separator, so Constant.appUpdateUrl must already end
		// ready for a query. For code 42 the tail is currver=42&format=xml.
		url.append("currver=" + currver).append("&format=xml");
		setAbsoluteURI(url.toString());
		Log.e(TAG, url.toString());
		setMethod(GET);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new AppUpdateResponse();
	}
}
