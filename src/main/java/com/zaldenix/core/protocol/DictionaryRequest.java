/*
 * Builds the lookup address by appending the URL-encoded word to Constant.dictionaryUrl;
 * DictionaryResponse parses the reply.
 */
package com.zaldenix.core.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Looks one word up in the dictionary server.
 */
public class DictionaryRequest extends BaseJSONRequest
{
	public DictionaryRequest(String word)
	{
		try
		{
			// Encoding turns spaces into "+" and other reserved characters into %XX, e.g. "ice
			// cream" becomes "ice+cream".
			setAbsoluteURI(Constant.dictionaryUrl + URLEncoder.encode(word, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			// Java platforms must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new DictionaryResponse();
	}
}
