/*
 * Parses the login reply. uid and username are read only when result is "1", so they stay null
 * after a refused login.
 */
package com.zaldenix.core.protocol;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"result":"1","uid":"..","username":".."} on success, else result "0".
 */
public class LoginResponse extends BaseJSONResponse
{
	public String result = "";
	public String uid;
	public String username;

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// On success both uid and username must be present; if either is missing, extractBody
			// returns false.
			if (isLoginSuccess())
			{
				uid = jsonRoot.getString("uid");
				username = jsonRoot.getString("username");
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean isLoginSuccess()
	{
		// result starts as "", so this is false until a reply carrying "1" is parsed.
		return result.equals("1");
	}
}
