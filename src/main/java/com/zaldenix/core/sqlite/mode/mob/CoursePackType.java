/*
 * A plain record of one course type: its id, name, description, condition, type and destination.
 */
package com.zaldenix.core.sqlite.mode.mob;

/**
 * 课程类型
 * 
 * 
 */
public class CoursePackType
{
	public int id;
	public String name;
	public String desc;
	public String condition;
	public int type;
	public String destination;
}
