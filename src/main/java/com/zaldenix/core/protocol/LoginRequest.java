/*
 * Builds the login address from Constant.loginUrl, with username and password as URL-encoded query
 * values; LoginResponse parses the reply.
 */
package com.zaldenix.core.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Signs in with a user name and password, both URL-encoded once.
 */
public class LoginRequest extends BaseJSONRequest
{
	public LoginRequest(String userName, String password)
	{
		try
		{
			// Encoding keeps an "&" or "=" in a name or password from splitting the query, e.g.
			// "a&b" is sent as "a%26b".
			setAbsoluteURI(Constant.loginUrl + "username=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// Java platforms must support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new LoginResponse();
	}
}
