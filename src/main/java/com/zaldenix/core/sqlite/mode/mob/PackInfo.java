/*
 * A plain record of a course pack's download and question counts; pause and downloading start
 * false, and the other fields take Java defaults.
 */
package com.zaldenix.core.sqlite.mode.mob;

/**
 * 课程
 * 
 * 
 */
public class PackInfo
{
	public int id;
	public String PackName;
	public boolean IsDownload;
	public float Progress;
	public int RightSum;
	public int QuestionSum;
	public int TitleSum;
	public boolean IsFree;
	public boolean pause = false;
	public boolean downloading = false;
	public boolean IsVip;
	public String ProductId;
}
