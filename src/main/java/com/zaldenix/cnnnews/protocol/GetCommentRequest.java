/*
 * Builds the comment-list request for one article id, page number and page size. It creates a
 * GetCommentResponse that is told which page was asked for.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

public class GetCommentRequest extends BaseJSONRequest
{
	private static final String url = "http://comments.example/appApi/UnicomApi?protocol=60001";
	private static final String TAG = GetCommentRequest.class.getSimpleName();

	private int page;
	
	public GetCommentRequest(int voaId, int pageNumber, int counts)
	{
		// Kept so createResponse can pass it on; the response compares it with lastPage.
		page = pageNumber;
		
		StringBuilder builder = new StringBuilder(url);
		builder.append("&platform=android")
				.append("&format=json")
				.append("&appName=cmsnews")
				.append("&voaid="+voaId)
				.append("&pageNumber="+pageNumber)
				.append("&pageCounts="+counts);
		setAbsoluteURI(builder.toString());
		Log.e(TAG, builder.toString());
		// POST is set, although all parameters still travel in the query string.
		setMethod(POST);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new GetCommentResponse(page);
	}
}
