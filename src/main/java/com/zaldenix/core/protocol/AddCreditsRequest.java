package com.zaldenix.core.protocol;

import com.zaldenix.configation.Constant;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseJSONRequest;

/**
 * Asks the credits server to reward user uid for action srid on article id.
 */
public class AddCreditsRequest extends BaseJSONRequest
{
	public AddCreditsRequest(String uid, String id, String srid)
	{
		setAbsoluteURI(Constant.addCreditsUrl + "uid=" + uid + "&idindex=" + id + "&srid=" + srid);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new AddCreditsResponse();
	}
}
