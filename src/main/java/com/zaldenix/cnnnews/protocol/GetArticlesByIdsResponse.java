/*
 * Parses a JSON article list, filling articles only when result is "1" and total is positive.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetArticlesByIdsResponse extends BaseJSONResponse
{
	public String result = "";
	public int total = -1;
	public List<Article> articles = new ArrayList<Article>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		boolean flag = false;
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// total arrives as a string. A non-numeric value throws NumberFormatException, which
			// the JSONException catch does not stop.
			total = Integer.parseInt(jsonRoot.getString("total"));
			if (hasLegalData())
			{
				articles = GsonUtils.toObjectList(jsonRoot.getString("data"),
						Article.class);
			}
			// Reached only when every read succeeded. A missing key returns false, with fields
			// left at whatever they held.
			flag = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	public boolean hasLegalData()
	{
		boolean flag = false;
		// For result "1" and total "0" this is false, and articles stays empty.
		if (result.equals("1") && total > 0)
		{
			flag = true;
		}
		return flag;
	}
}
