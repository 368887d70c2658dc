/*
 * Parses a JSON body and stores its "result" string; extractBody returns true only when the body
 * parses and contains that key, otherwise false.
 */
package com.zaldenix.core.protocol.message;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseGetPhoneAndRand extends BaseJSONResponse
{
	public String result;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			this.result = jsonRoot.getString("result");
			return true;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Reached only after a JSONException, so result keeps whatever value it held before.
		return false;
	}
}
