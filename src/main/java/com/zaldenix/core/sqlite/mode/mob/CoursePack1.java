/*
 * A plain record of one course pack, with ids, text, a picture link, two prices and counts.
 */
package com.zaldenix.core.sqlite.mode.mob;

//课程
//课程数据表
public class CoursePack1 {
    public int id;
    public String name;
    public int ownerid;
    public String desc;
    public String picUrl;
    public double price;
    public double realprice;
    public int viewCount;
    public int classNum;
}
