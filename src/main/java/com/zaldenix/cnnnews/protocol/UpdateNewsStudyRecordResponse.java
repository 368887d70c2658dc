package com.zaldenix.cnnnews.protocol;

import com.zaldenix.http.toolbox.BaseXMLResponse;
import com.zaldenix.http.toolbox.xml.Utility;
import com.zaldenix.http.toolbox.xml.kXMLElement;

/**
 * <response><result>1</result><message>..</message></response>; result "1" means the record
 * was stored.
 */
public class UpdateNewsStudyRecordResponse extends BaseXMLResponse
{
	public String result = "";

	/**
	 * False, with result left "", when the reply has no result tag.
	 */
	@Override
	protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement)
	{
		String value = Utility.getSubTagContent(bodyElement, "result");
		if (value == null)
		{
			return false;
		}
		result = value;
		return true;
	}
}
