/*
 * Parses the course list. On result "1", GsonUtils maps the data array, read as JSON text, to
 * CoursePack1 objects, which replace the empty default list. Any other result keeps the list empty
 * and still counts as parsed.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.core.sqlite.mode.mob.CoursePack1;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The course list: {"result":"1","data":[{CoursePack1 fields}...]}; the list
 * stays empty for any other result.
 */
public class SimpleCoursePackResponse extends BaseJSONResponse
{
	public String result = "";
	public List<CoursePack1> coursePacks = new ArrayList<CoursePack1>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			// result must be present; otherwise a JSONException is thrown and false is returned.
			result = jsonRoot.getString("result");
			if (result.equals("1"))
			{
				// A missing data key throws here too, so a "1" reply without data counts as
				// failed.
				coursePacks = GsonUtils.toObjectList(jsonRoot.getString("data"), CoursePack1.class);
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
