package com.zaldenix.http.toolbox;

import com.zaldenix.http.BaseHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON reply. extractBody gets the root object (null when the root is no object) and the
 * whole text.
 */
public abstract class BaseJSONResponse extends BaseHttpResponse
{
	@Override
	public boolean parse(String body)
	{
		JSONObject root = null;
		try
		{
			root = new JSONObject(body);
		}
		catch (JSONException e)
		{
			// the subclass reads the text itself
		}
		return extractBody(root, body);
	}

	protected abstract boolean extractBody(JSONObject headerElement, String bodyElement);
}
