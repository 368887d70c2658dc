/*
 * Parses a news list into titles, a map from id to title that keeps the reply's order. A result
 * other than "1" leaves the map empty and still counts as parsed.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A news list: {"result":"1","data":[{"id":"7","title":".."},...]}; titles maps each id to its
 * title, in the reply's order.
 */
public class SimpleTitleResponse extends BaseJSONResponse
{
	public String result = "";
	public Map<String, String> titles = new LinkedHashMap<String, String>();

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
					JSONObject item = data.getJSONObject(i);
					// A repeated id keeps its first position but takes the later title. An item
					// without id or title throws, and false is returned with the items before it
					// already in the map.
					titles.put(item.getString("id"), item.getString("title"));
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
