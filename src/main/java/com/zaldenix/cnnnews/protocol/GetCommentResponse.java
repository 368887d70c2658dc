/*
 * Parses a page of comments from JSON. Result code "511" means comments exist and unlocks the
 * paging fields. The list itself is read only when the requested page, set by the constructor, is
 * at most lastPage.
 */
package com.zaldenix.cnnnews.protocol;

import com.zaldenix.cnnnews.model.Comment;
import com.zaldenix.cnnnews.utils.GsonUtils;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentResponse extends BaseJSONResponse
{
	private static final String TAG = GetCommentResponse.class.getSimpleName();
	public List<Comment> comments = new ArrayList<Comment>();
	public String resultCode;
	public String message;
	public int totalPage;
	public int firstPage;
	public int prevPage;
	public int pageNumber;
	public int nextPage;
	public int lastPage;
	public int counts;
	public int starCounts;

	public GetCommentResponse(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}

	@Override
	protected boolean extractBody(JSONObject headerElement, String bodyElement)
	{
		try
		{
			JSONObject jsonRoot = new JSONObject(bodyElement);
			resultCode = jsonRoot.getString("ResultCode");
			message = jsonRoot.getString("Message");
			
			// Any missing paging key throws JSONException and returns false, with the earlier
			// fields already set.
			if(hasComments())
			{
				totalPage = jsonRoot.getInt("TotalPage");
				firstPage = jsonRoot.getInt("FirstPage");
				prevPage = jsonRoot.getInt("PrevPage");
				nextPage = jsonRoot.getInt("NextPage");
				lastPage = jsonRoot.getInt("LastPage");
				counts = jsonRoot.getInt("Counts");
				starCounts = jsonRoot.getInt("starCounts");
				
				// Example: if page 3 is requested and lastPage is 2, comments stays empty.
				if(isDataLegal())
				{
					comments = GsonUtils.toObjectList(jsonRoot.getString("data"), Comment.class);
				}
			}
			return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasComments()
	{
		boolean flag = false;
		try
		{
			// resultCode is null until extractBody sets it; the resulting exception is caught and
			// the answer is false.
			flag = resultCode.equals("511");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	public boolean isDataLegal()
	{
		return hasComments() && pageNumber<=lastPage;
	}
	
	public boolean hasNoComments()
	{
		// Unlike hasComments, this throws if resultCode is still null.
		return resultCode.equals("510");
	}
	
	public Comment getFirstComment()
	{
		// Throws IndexOutOfBoundsException when no comments were read.
		return comments.get(0);
	}
}
