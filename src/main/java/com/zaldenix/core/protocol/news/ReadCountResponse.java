/*
 * Parses read counts from XML into a map keyed by voaid, in the order of the data elements. The
 * result tag is required; data elements are read whatever its value.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.toolbox.BaseXMLResponse;
import com.zaldenix.http.toolbox.xml.Utility;
import com.zaldenix.http.toolbox.xml.kXMLElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read counts: <response><result>1</result><data><voaid>7</voaid><readcount>12</readcount></data>
 * ...</response>, one data element per id asked; counts maps each voaid to its read count.
 */
public class ReadCountResponse extends BaseXMLResponse
{
	public String result = "";
	public Map<String, String> counts = new LinkedHashMap<String, String>();

	@Override
	protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement)
	{
		String value = Utility.getSubTagContent(bodyElement, "result");
		if (value == null)
		{
			return false;
		}
		result = value;
		for (kXMLElement data : bodyElement.getChildren())
		{
			if (data.getName().equals("data"))
			{
				// A repeated voaid keeps the later count at the place of its first entry, since
				// LinkedHashMap keeps the order in which keys were first added.
				counts.put(Utility.getSubTagContent(data, "voaid"),
						Utility.getSubTagContent(data, "readcount"));
			}
		}
		// A reply with no data elements gives an empty map and still counts as parsed.
		return true;
	}
}
