/*
 * Reads a user's reading statistics from JSON, keeping every value, counts included, as the string
 * the server sent.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserReadInfoResponse extends BaseJSONResponse
{
	/**
	 * All fields start empty, so a failed or unsuccessful reply leaves blank strings rather than
	 * null.
	 */
	public String result = "";
	public String uid = "";
	public String timecount = "";
	public String wordcount = "";
	public String essaycount = "";
	public String wpm = "";
	public String ranking = "";

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			Log.v("GetUserReadInfoResponse", bodyElement);
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result = jsonRoot.getString("result");

			// The statistics are read only when result is "1" and stay empty otherwise. A missing
			// key makes the reply unread.
			if (isRequestSuccess())
			{
				uid = jsonRoot.getString("uid");
				timecount = jsonRoot.getString("timecount");
				wordcount = jsonRoot.getString("wordcount");
				essaycount = jsonRoot.getString("essaycount");
				wpm = jsonRoot.getString("wpm");
				ranking = jsonRoot.getString("ranking");
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public boolean isRequestSuccess()
	{

		// Matches only the exact string "1".
		return result.equals("1");

	}
}
