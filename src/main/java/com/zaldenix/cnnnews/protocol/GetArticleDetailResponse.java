/*
 * Parses the paragraph reply for one article into ArticleDetail objects through Gson. total starts
 * at -1 and details as an empty list, so a failed parse leaves an empty list, not null.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.cnnnews.model.ArticleDetail;
import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article's paragraphs: {"result":"1","total":"N","data":[{ArticleDetail}...]}; details stays
 * empty for result "0" or a total of 0.
 */
public class GetArticleDetailResponse extends BaseJSONResponse
{
	public String result = "";
	public int total = -1;
	public List<ArticleDetail> details = new ArrayList<ArticleDetail>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// getInt also accepts a total sent as a numeric string such as "12". A value that is
			// not a number fails the whole parse.
			total = jsonRoot.getInt("total");
			if (result.equals("1") && total > 0)
			{
				// data is read only when the result is "1" and total is positive. GsonUtils maps
				// each element's keys to ArticleDetail's private fields by name.
				details = GsonUtils.toObjectList(jsonRoot.getString("data"),
						ArticleDetail.class);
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
