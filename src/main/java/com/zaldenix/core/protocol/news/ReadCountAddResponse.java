/*
 * Treats every response body as a success without reading it, because extractBody always returns
 * true.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONObject;

/**
 * 增加浏览数量
 * 
 */
public class ReadCountAddResponse extends BaseJSONResponse
{

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		return true;
	}

}
