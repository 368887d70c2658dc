/*
 * Parses a course's list of units. When result is "1", the data array is passed as JSON text to
 * GsonUtils and mapped to CourseContent1 objects, which replace the empty default list. Any other
 * result still counts as parsed.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.core.sqlite.mode.mob.CourseContent1;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's units: {"result":"1","data":[{CourseContent1 fields}...]}; the list
 * stays empty for any other result.
 */
public class SimpleCourseContentResponse extends BaseJSONResponse
{
	public String result = "";
	public List<CourseContent1> courseContents = new ArrayList<CourseContent1>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			// result is required; without it a JSONException is thrown and extractBody returns
			// false.
			result = jsonRoot.getString("result");
			if (result.equals("1"))
			{
				// getString returns the data array as its JSON text, which GsonUtils turns into
				// the list.
				courseContents = GsonUtils.toObjectList(jsonRoot.getString("data"), CourseContent1.class);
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
