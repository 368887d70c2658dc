/*
 * Public-field record of one lesson reading session; categoryid starts at -1 and text fields start
 * empty.
 */
package com.zaldenix.cnnnews.model;

public class NewsStudyRecord
{
	public int id = 0;
	public String uid = "";
	public String lesson = "";
	public int lesson_id = 0;
	public String begintime = "";
	public String endtime = "";
	public int endFlag = 0;
	public int wordcount = 0;
	public int categoryid = -1;
}
