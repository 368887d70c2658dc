/*
 * Parses the credits server's JSON reply. result is required; addcredit and totalcredit keep their
 * defaults "0" and "" when they are absent, as in a refusal.
 */
package com.zaldenix.core.protocol;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"result":200,"addcredit":"10","totalcredit":"30"}: 200 credited now, 201 credited before,
 * anything else refused (then only result is sent).
 */
public class AddCreditsResponse extends BaseJSONResponse
{
	public int result;
	public String addcredit = "0";
	public String totalcredit = "";

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			// A missing or non-integer result throws, and the reply counts as failed.
			result = jsonRoot.getInt("result");
			// optString falls back to the field's current value, so a missing key changes nothing.
			addcredit = jsonRoot.optString("addcredit", addcredit);
			totalcredit = jsonRoot.optString("totalcredit", totalcredit);
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
