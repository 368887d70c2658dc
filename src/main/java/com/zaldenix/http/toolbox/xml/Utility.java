package com.zaldenix.http.toolbox.xml;

/**
 * Look-ups below one element.
 */
public class Utility
{
	/**
	 * The first child element of that name, or null (also for a null element).
	 */
	public static kXMLElement getChildByName(kXMLElement element, String name)
	{
		if (element != null)
		{
			for (kXMLElement child : element.getChildren())
			{
				if (child.getName().equals(name))
				{
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * The text of the first child element of that name, or null when there is none.
	 */
	public static String getSubTagContent(kXMLElement element, String name)
	{
		kXMLElement child = getChildByName(element, name);
		return child == null ? null : child.getContents();
	}
}
