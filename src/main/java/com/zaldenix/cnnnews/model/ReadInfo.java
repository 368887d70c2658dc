package com.zaldenix.cnnnews.model;

/**
 * One reading record from the server: the article, when it was read, the seconds it took and
 * the words per minute. Field names are the JSON keys of the reply (Gson).
 */
public class ReadInfo
{
	public int newsid;
	public String time;
	public String title;
	public int timecount;
	public int wpm;

	public int getNewsid()
	{
		return newsid;
	}

	public int getWpm()
	{
		return wpm;
	}
}
