/*
 * Plain holder for a course's id, image, name and difficulty text, with a copy constructor.
 */
package com.zaldenix.cnnnews.model;

import android.graphics.Bitmap;

public class CourseDeffDetail
{
	public String id;
	public Bitmap imageSrc;
	public String courseName;
	public String courseDiff;

	public CourseDeffDetail()
	{
	}

	public CourseDeffDetail(CourseDeffDetail cdd)
	{
		this.id = cdd.id;
		// Fields are copied by reference, so both objects share one Bitmap.
		this.imageSrc = cdd.imageSrc;
		this.courseName = cdd.courseName;
		this.courseDiff = cdd.courseDiff;
	}
}
