/*
 * A plain record of one course unit, holding ids, titles, cost, and separate audio, video and
 * overall download flags and progress values.
 */
package com.zaldenix.core.sqlite.mode.mob;

//课程单元
public class CourseContent1 {
    public int id;
    public boolean IsFree;
    public String lesson;
    public int PackId;
    public int video;
    public String btname;
    public String titleName;
    public String totaltime;
    public int btid;
    public int IsAudioDownload;
    public int IsVideoDownload;
    public int IsAllDownload;
    public float AudioProgress;
    public float VideoProgress;
    public float AllProgress;
    public double cost;
}
