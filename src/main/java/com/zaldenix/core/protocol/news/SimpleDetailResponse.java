/*
 * Parses a news item's paragraphs, in order, into paragraphs. With any result other than "1" the
 * list stays empty and the reply still counts as parsed.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item's text: {"result":"1","data":["first paragraph","second paragraph",...]}.
 */
public class SimpleDetailResponse extends BaseJSONResponse
{
	public String result = "";
	public List<String> paragraphs = new ArrayList<String>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			if (result.equals("1"))
			{
				JSONArray data = jsonRoot.getJSONArray("data");
				for (int i = 0; i < data.length(); i++)
				{
					// getString turns a non-string element into its text, e.g. 5 becomes "5". If
					// the data array is missing, a JSONException is thrown and extractBody returns
					// false.
					paragraphs.add(data.getString(i));
				}
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
