/*
 * Accepts any feedback reply as success; status and msg are never filled in.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONObject;

public class FeedBackResponse extends BaseJSONResponse
{
	public String status, msg;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		return true;
	}
}
