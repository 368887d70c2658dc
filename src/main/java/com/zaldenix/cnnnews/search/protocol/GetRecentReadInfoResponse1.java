/*
 * Parses the recent-read reply. "result" and "total" are kept as strings, and each entry of the
 * "data" array becomes a ReadInfo with news id, time, title and timecount. Because infos is
 * created in the constructor, callers can iterate it even when parsing fails.
 */
package com.zaldenix.cnnnews.search.protocol;

import android.util.Log;

import com.zaldenix.cnnnews.model.ReadInfo;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecentReadInfoResponse1 extends BaseJSONResponse {
	
	public String result;
	public String total;
	public List<ReadInfo> infos;
	public GetRecentReadInfoResponse1(){
		infos = new ArrayList<ReadInfo>();
	}
	@Override
	protected boolean extractBody(JSONObject headerElement,
			String bodyElement) {
		
		Log.v("TAG","GetRecentReadInfoResponse  0");
		try {
			Log.v(TAG, bodyElement);
			JSONObject jsonRoot = new JSONObject(bodyElement);
			result=jsonRoot.getString("result");
			total = jsonRoot.getString("total");
			JSONArray JsonArrayData = jsonRoot.getJSONArray("data");
			if (JsonArrayData != null) {
				int size = JsonArrayData.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonObjectData = JsonArrayData.getJSONObject(i);
					ReadInfo readInfo = new ReadInfo();
					// A bad or missing field stops filling this ReadInfo at that point, but the
					// entry is still added. So after a successful parse infos has one element per
					// array entry.
					try{
						readInfo.newsid =Integer.parseInt(jsonObjectData.getString("newsid"));
						readInfo.time=String.valueOf(jsonObjectData.getString("time"));
						readInfo.title = String.valueOf(jsonObjectData.getString("title"));
						readInfo.timecount = Integer.parseInt(jsonObjectData.getString("timecount"));
						
					}catch(Exception e){
						
					}
					infos.add(readInfo);
				}
			}
			return true;
		} catch (JSONException e) {
			// On a JSON error the method returns false, and any fields or entries set before the
			// failure keep their values.
			Log.v("TAG","XXXXXXXjiex");
			e.printStackTrace();
		}
		return false;
	}
	
	
	private static final String TAG = GetRecentReadInfoResponse1.class
	.getSimpleName();

}
