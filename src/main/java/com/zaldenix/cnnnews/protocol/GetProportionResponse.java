/*
 * Parses the category breakdown reply into Category objects through GsonUtils, gated on the result
 * field.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.cnnnews.model.Category;
import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProportionResponse extends BaseJSONResponse
{
	public String result;
	public List<Category> categories = new ArrayList<Category>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			Log.v(GetProportionResponse.class.getSimpleName(), bodyElement);
			JSONObject jsonRoot = new JSONObject(bodyElement);

			// A missing "result" key makes the reply unread, so isResponseSuccess() is not reached.
			result = jsonRoot.getString("result");

			if (isResponseSuccess())
			{
				
				categories = GsonUtils.toObjectList(jsonRoot.getString("data"),
						Category.class);
			}
			// categories stays empty unless result is "1".
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Reached only after a JSONException, such as a missing data key when result is "1".
		return false;
	}

	public boolean isResponseSuccess()
	{

		// result is null until extractBody runs, so calling this earlier throws
		// NullPointerException.
		return result.equals("1");

	}
}
