/*
 * Posts one comment on an article by a user, carrying every parameter, including the text, in the
 * query string.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SendCommentRequest extends BaseJSONRequest
{
	private static final String url = "http://comments.example/appApi/UnicomApi?protocol=60002";
	private static final String TAG = SendCommentRequest.class.getSimpleName();

	public SendCommentRequest(String uid, int voaId, String shuoshuo)
	{
		String content = shuoshuo;
		try
		{
			// The text is URL-encoded twice: "a b" becomes "a+b", then "a%2Bb". UTF-8 support is
			// required of every Java platform, so the catch branch is not expected to run.
			content = URLEncoder.encode(URLEncoder.encode(shuoshuo, "UTF-8"),
					"UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// fall back to the raw text
		}

		StringBuilder builder = new StringBuilder(url);
		builder.append("&platform=android").append("&format=json")
				.append("&shuoshuotype=0").append("&appName=cmsnews")
				.append("&star=0").append("&userid=" + uid)
				.append("&voaid=" + voaId).append("&content=" + content);
		setAbsoluteURI(builder.toString());
		Log.e(TAG, builder.toString());
		setMethod(POST);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new SendCommentResponse();
	}
}
