/*
 * Parses recent reading records from JSON into ReadInfo objects. getIdsString can then join their
 * news ids into one comma-separated string.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.cnnnews.model.ReadInfo;
import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRecentReadInfoResponse extends BaseJSONResponse
{
	private static final String	TAG	= GetRecentReadInfoResponse.class.getSimpleName();
	public String				result;
	public String				total;
	public List<ReadInfo>		infos	= new ArrayList<ReadInfo>();

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		Log.v("TAG", "GetRecentReadInfoResponse  0");
		try
		{
			Log.v(TAG, bodyElement);
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");
			// total is kept as a string and parsed only in hasReadInfo.
			total = jsonRoot.getString("total");
			Log.v("GetRecentReadInfoResponse", "total"+total);
			if (hasReadInfo())
			{
				infos = GsonUtils.toObjectList(jsonRoot.getString("data"),
						ReadInfo.class);
			}
			return true;
		}
		catch (JSONException e)
		{
			Log.v("TAG", "XXXXXXXjiex");
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasReadInfo()
	{
		// A non-numeric total throws NumberFormatException here. It also escapes from extractBody,
		// since only JSONException is caught there.
		return result.equals("1") && Integer.parseInt(total)>0;
	}

	public String getIdsString()
	{
		StringBuilder sb = new StringBuilder();
		// Ids 5, 7 and 9 give "5,7,9"; an empty list gives an empty string.
		for (int i = 0; i < infos.size(); i++)
		{
			if (i == 0)
			{
				sb.append(infos.get(i).getNewsid());
			}
			else
				sb.append(",").append(infos.get(i).getNewsid());
		}
		return sb.toString();
	}

}
