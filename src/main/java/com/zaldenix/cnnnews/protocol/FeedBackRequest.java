/*
 * Sends user feedback by putting uid, content and email into the query string of the configured
 * feedback URL.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class FeedBackRequest extends BaseJSONRequest
{
	private static final String	TAG	= FeedBackRequest.class.getSimpleName();

	public FeedBackRequest(String content, String email, String uid)
	{
		StringBuilder url = new StringBuilder(Constant.feedBackUrl);
		// Values go in as given, with no encoding here. No method is set, so the base class
		// default applies.
		url.append("uid=" + uid).append("&content=" + content)
				.append("&email=" + email);
		Log.e(TAG, url.toString());
		setAbsoluteURI(url.toString());
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new FeedBackResponse();
	}
}
