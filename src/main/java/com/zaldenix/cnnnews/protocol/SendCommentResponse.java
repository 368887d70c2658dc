/*
 * Parses the JSON string body of a comment-posting reply and always keeps the result code. The
 * post's id, score gain, file path and message are kept only when that code is "501". Until then
 * the numeric fields stay at -233, so isCreditIncreasing is false.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.http.toolbox.BaseJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCommentResponse extends BaseJSONResponse {

	public String resultCode = "";
	public int shuoShuoId = -233;
	public int addScore = -233;
	public String filePath = "";
	public String message = "";
	
	@Override
	protected boolean extractBody(JSONObject root, String bodyElement) {
		
		boolean ret = false;
		Log.v("评论文章", bodyElement);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(bodyElement);
			resultCode = jsonObject.getString("ResultCode");
			
			if(isSendingCommentSuccess())
			{
				shuoShuoId = jsonObject.getInt("ShuoShuodId");
				addScore = jsonObject.getInt("AddScore");
				filePath = jsonObject.getString("FilePath");
				message = jsonObject.getString("Message");
			}
			// True once the body parses and has a ResultCode, even for a failed post; bad JSON or
			// any missing key returns false.
			ret = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public boolean isSendingCommentSuccess()
	{
		return resultCode.equals("501");
	}
	
	public boolean isCreditIncreasing()
	{
		return addScore > 0;
	}
}
