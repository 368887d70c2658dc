/*
 * Builds search URLs from a keyword string, and both constructors hand the reply to
 * SearchResponse. The first encodes each space-separated word with TextAttr.encode and adds
 * category, format, page and field parameters. The second joins the raw words with "%20",
 * URL-encodes the whole string twice and adds only page number and page size.
 */
package com.zaldenix.cnnnews.search.protocol;

import android.content.Context;
import android.util.Log;

import com.zaldenix.configation.Constant;
import com.zaldenix.core.util.TextAttr;
import com.zaldenix.http.BaseHttpRequest;
import com.zaldenix.http.toolbox.BaseJSONResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends BaseHttpRequest {
	private String format = "json";
	/**
	 * Fixed page size: the first constructor sends it as pageNum, the second as pagecounts.
	 */
	private int pagecounts = 50;
	private String fields = "all";
	
	public SearchRequest(String content, int category, int pagenumber) {
		String keywordTemp = "";
		// An all-blank keyword is replaced by "", which split turns into one empty element, so the
		// loop below runs zero times.
		if(content.trim().equals("")){
			keywordTemp = "";
		}else{
			keywordTemp = content;
		}
		// split drops trailing empty strings, so "big news " yields two words and no trailing %20,
		// while leading spaces still produce empty first elements.
		String[] para = keywordTemp.split(" ");
		StringBuffer keyBuffer = new StringBuffer();
		
		// Joins the URL-encoded words with %20: "big news" becomes "big%20news"; two spaces in a
		// row give "%20%20".
		for(int i = 0 ; i < para.length - 1; i++){
			keyBuffer.append(TextAttr.encode(para[i])).append("%20");
		}
		// para always has at least one element, because non-blank text contains a non-space
		// character and blank text became "".
		keyBuffer.append(TextAttr.encode(para[para.length - 1]));
		String key = keyBuffer.toString();
		setAbsoluteURI(Constant.searchUrl +key + "&category="
				+ category + "&format=" + format + "&pages="
				+ pagenumber + "&pageNum=" + pagecounts + "&fields=" + fields);
	}
	/**
	 * Set only by the second constructor.
	 */
	private Context mContext;
	public SearchRequest(String keyword,  int pagenumber,Context context){
		Log.v("SearchRequset","SearchRequest1");  
		mContext=context;
        String keywordTemp = "";
		if(keyword.trim().equals("")){
			keywordTemp = "";
		}else{
			keywordTemp = keyword;
		}
		String[] para = keywordTemp.split(" ");
		StringBuffer keyBuffer = new StringBuffer();
		for(int i = 0 ; i < para.length - 1; i++){
			keyBuffer.append(para[i]).append("%20");
		}
		keyBuffer.append(para[para.length - 1]);

		// the keyword is URL-encoded twice
		try {
			// For "big news", the joined text "big%20news" becomes "big%2520news" after the first
			// encode and "big%252520news" after the second.
			keyword = URLEncoder.encode(keyBuffer.toString(),"UTF-8");
			keyword=URLEncoder.encode(keyword,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setAbsoluteURI(Constant.searchUrl +keyword +  "&pagenumber="
				+ pagenumber + "&pagecounts=" + pagecounts);
		Log.v("SearchRequest",Constant.searchUrl +keyword +  "&pagenumber="
				+ pagenumber + "&pagecounts=" + pagecounts);
	}
	
	protected void fillBody(JSONObject jsonObject) throws JSONException {
	}

	@Override
	public BaseJSONResponse createResponse() {
		return new SearchResponse();
	}

}
