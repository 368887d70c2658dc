/*
 * Reads the status and message from an update check's XML body. When hasNewVersion holds, it also
 * reads the version and download URL from the data child element.
 */
package com.zaldenix.cnnnews.protocol;

import android.util.Log;

import com.zaldenix.http.toolbox.BaseXMLResponse;
import com.zaldenix.http.toolbox.xml.Utility;
import com.zaldenix.http.toolbox.xml.kXMLElement;

public class AppUpdateResponse extends BaseXMLResponse
{
	private static final String	TAG	= AppUpdateResponse.class.getSimpleName();
	public String	status	= "";
	public String	msg		= "";
	public String	version	= "";
	public String	url		= "";

	@Override
	protected boolean extractBody(final kXMLElement headerElement,
			final kXMLElement bodyElement)
	{
		status = Utility.getSubTagContent(bodyElement, "status");
		msg = Utility.getSubTagContent(bodyElement, "msg");

		Log.e(TAG, "status : " + status + " msg : " + msg);

		// version and url stay empty unless status is "NO"; the data element is looked up once for
		// each field.
		if (hasNewVersion())
		{
			version = Utility.getSubTagContent(
					Utility.getChildByName(bodyElement, "data"), "version");
			url = Utility.getSubTagContent(
					Utility.getChildByName(bodyElement, "data"), "url");
			Log.e(TAG, "url : " + url);
		}

		// Reports success whatever the tags held.
		return true;
	}

	/**
	 * True only for the exact status "NO". hasNoNewVersion matches "YES", and any other status
	 * satisfies neither method.
	 */
	public boolean hasNewVersion()
	{
		return status.equals("NO");
	}
	
	public boolean hasNoNewVersion()
	{
		return status.equals("YES");
	}
	
}
