package com.zaldenix.http.toolbox;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.xml.kXMLElement;

/**
 * An XML reply. extractBody gets the root element as both header and body.
 */
public abstract class BaseXMLResponse extends BaseHttpResponse
{
	@Override
	public boolean parse(String body)
	{
		kXMLElement root = kXMLElement.parse(body);
		return root != null && extractBody(root, root);
	}

	protected abstract boolean extractBody(kXMLElement headerElement, kXMLElement bodyElement);
}
