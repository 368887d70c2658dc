/*
 * Parses the XML list of bought courses. The result tag is required, and each child of the body
 * named data becomes one OwnedCourse with four integer fields. Other children, such as result, are
 * skipped by name.
 */
package com.zaldenix.core.protocol.mob;

import com.zaldenix.core.sqlite.mode.mob.OwnedCourse;
import com.zaldenix.http.toolbox.BaseXMLResponse;
import com.zaldenix.http.toolbox.xml.Utility;
import com.zaldenix.http.toolbox.xml.kXMLElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bought courses: <response><result>1</result><data><UID>..</UID><PackId>..</PackId>
 * <TitleId>..</TitleId><Price>..</Price></data>...</response>, one data element per course.
 */
public class SimpleGetPayedCourseResponse extends BaseXMLResponse
{
	public String result = "";
	public List<OwnedCourse> ownedCourses = new ArrayList<OwnedCourse>();

	@Override
	protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement)
	{
		// A reply without a result tag counts as failed, and the list stays empty.
		String value = Utility.getSubTagContent(bodyElement, "result");
		if (value == null)
		{
			return false;
		}
		result = value;
		try
		{
			// Data elements are read whatever result says, so courses are collected whenever the
			// reply has them.
			for (kXMLElement data : bodyElement.getChildren())
			{
				if (data.getName().equals("data"))
				{
					OwnedCourse course = new OwnedCourse();
					// Each value must be a whole number: "12" parses, while "12.0" or empty text
					// throws NumberFormatException.
					course.UID = Integer.parseInt(Utility.getSubTagContent(data, "UID"));
					course.PackId = Integer.parseInt(Utility.getSubTagContent(data, "PackId"));
					course.TitleId = Integer.parseInt(Utility.getSubTagContent(data, "TitleId"));
					course.Price = Integer.parseInt(Utility.getSubTagContent(data, "Price"));
					ownedCourses.add(course);
				}
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			// Courses parsed before the bad element stay in ownedCourses, but the reply counts as
			// failed.
			return false;
		}
		return true;
	}
}
