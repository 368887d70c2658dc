/*
 * Holds the app's names, its folders on external storage and the server URLs that requests build
 * on. Most URLs end ready for a value, either a query separator or a parameter name such as
 * NewsId= or ids=, so the caller appends the rest.
 */
package com.zaldenix.configation;

import android.os.Environment;

/**
 * App-wide names, folders and server addresses. Every URL that a request appends parameters to
 * ends in a query separator.
 */
public class Constant
{
	/**
	 * Short name used in folder paths and the feedback URL; APPName below is the name shown on
	 * screen.
	 */
	public static final String AppName = "headnews";
	public static final String APPName = "英语头条";
	public static final String APPID = "205";

	/**
	 * Read once, when Constant is first loaded. picAddr and videoAddr are subfolders of it.
	 */
	public static final String envir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/headnews";
	public static final String picAddr = envir + "/pic";
	public static final String videoAddr = envir + "/video";

	// words per minute above which a reading counts as too fast
	public static final int normalWPM = 300;

	/**
	 * Prefix for article pictures; ArticleListAdapter appends the Pic file name.
	 */
	public static final String imageUrl = "http://static.newsapp.example/cms/news/image/";
	public static final String avatarUrl = "http://static.newsapp.example/avatar/";
	/**
	 * The app id is fixed into these URLs when the class loads.
	 */
	public static final String startUpPicUrl = "http://apps.example/android/startPic.jsp?appId=" + APPID;
	public static final String appUpdateUrl = "http://apps.example/android/appUpdate.jsp?appId=" + APPID + "&";
	public static final String feedBackUrl = "http://apps.example/android/feedback.jsp?appName=" + AppName + "&";
	public static final String addCreditsUrl = "http://apps.example/credits/addCredits.jsp?format=json&";
	public static final String loginUrl = "http://apps.example/account/login.jsp?format=json&";
	public static final String proportionUrl = "http://study.example/ecollege/getReadProportion.jsp?format=json&";
	public static final String recentInfoUrl = "http://study.example/ecollege/getRecentReadInfo.jsp?format=json&";
	public static final String basicReadInfoUrl = "http://study.example/ecollege/getUserReadInfo.jsp?format=json&";
	public static final String newsListUrl = "http://news.example/api/getNewsList.jsp?format=json";
	/**
	 * Ends with keyword=, so the search term goes directly after it.
	 */
	public static final String searchUrl = "http://news.example/search/searchNews.jsp?keyword=";
	/**
	 * This one and the two below each end in their parameter name. The caller appends the article
	 * id, the comma-joined ids or the word to look up.
	 */
	public static final String articleDetailUrl = "http://news.example/api/getArticleDetail.jsp?format=json&NewsId=";
	public static final String articlesByIdsUrl = "http://news.example/api/getArticlesByIds.jsp?format=json&ids=";
	public static final String dictionaryUrl = "http://news.example/dict/lookup.jsp?format=json&q=";
}
