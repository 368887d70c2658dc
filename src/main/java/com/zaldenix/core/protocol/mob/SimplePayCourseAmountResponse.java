package com.zaldenix.core.protocol.mob;

import com.zaldenix.http.toolbox.BaseXMLResponse;
import com.zaldenix.http.toolbox.xml.Utility;
import com.zaldenix.http.toolbox.xml.kXMLElement;

/**
 * The user's balance for buying courses: <response><result>1</result><amount>..</amount>
 * </response>; amount is absent when result is not 1.
 */
public class SimplePayCourseAmountResponse extends BaseXMLResponse
{
	public String result = "";
	public String amount = "";

	@Override
	protected boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement)
	{
		String value = Utility.getSubTagContent(bodyElement, "result");
		if (value == null)
		{
			return false;
		}
		result = value;
		if (result.equals("1"))
		{
			amount = Utility.getSubTagContent(bodyElement, "amount");
		}
		return true;
	}
}
