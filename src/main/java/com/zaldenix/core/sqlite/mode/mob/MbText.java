/*
 * A serializable record of one course-mode item that links a title and a pack to an image, type,
 * number, seconds and answer.
 */
package com.zaldenix.core.sqlite.mode.mob;

import java.io.Serializable;

//课程模式
//课程模式数据表
public class MbText implements Serializable {
    public int id;
    public int TitleId;
    public String imageName;
    public int PackId;
    public int type;
    public int number;
    public int seconds;
    public int answer;
}
