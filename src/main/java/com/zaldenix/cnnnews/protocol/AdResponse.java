/*
 * Reads the start-up ad reply: result always, and the picture URL only when result is "1". Both
 * fields start as "", so callers can read them even after a failed parse.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start-up ad: {"result":"1","pic":"<picture url>"}.
 */
public class AdResponse extends BaseJSONResponse
{
	public String result = "";
	public String adPicUrl = "";

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// When the result is not "1", adPicUrl stays "" and a missing pic key does not fail
			// the parse.
			if (isResponseSuccess())
			{
				adPicUrl = jsonRoot.getString("pic");
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Any JSON error returns false, such as a missing result, or a missing pic when the result
		// is "1".
		return false;
	}

	public boolean isResponseSuccess()
	{
		return result.equals("1");
	}
}
