/*
 * Parses a course's mode texts. On result "1", the data array's JSON text goes to GsonUtils and
 * becomes a list of MbText, replacing the empty default. Other results leave the list empty and
 * still return true.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.core.sqlite.mode.mob.MbText;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's mode texts: {"result":"1","data":[{MbText fields}...]}; the list
 * stays empty for any other result.
 */
public class SimpleCourseMbTextResponse extends BaseJSONResponse
{
	public String result = "";
	public List<MbText> mbTexts = new ArrayList<MbText>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			// A reply without result throws JSONException, so the reply counts as failed.
			result = jsonRoot.getString("result");
			if (result.equals("1"))
			{
				// The data array is taken as text so GsonUtils can map every element to an MbText.
				mbTexts = GsonUtils.toObjectList(jsonRoot.getString("data"), MbText.class);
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
