/*
 * Parses the dictionary reply. word, pron and def are filled only when result is "1" and stay null
 * otherwise, so callers check isFound first.
 */
package com.zaldenix.core.protocol;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"result":"1","word":"..","pron":"..","def":".."} for a known word; result "0" when it is
 * unknown.
 */
public class DictionaryResponse extends BaseJSONResponse
{
	public String result = "";
	public String word;
	public String pron;
	public String def;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// For a found word all three keys must be present; if any one is missing, a
			// JSONException is thrown and the whole reply counts as failed.
			if (isFound())
			{
				word = jsonRoot.getString("word");
				pron = jsonRoot.getString("pron");
				def = jsonRoot.getString("def");
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean isFound()
	{
		// result starts as "", so this is false until a reply carrying "1" is parsed.
		return result.equals("1");
	}
}
