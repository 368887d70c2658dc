package com.zaldenix.http.toolbox;

import com.zaldenix.http.BaseHttpRequest;

/**
 * A request whose reply is XML.
 */
public abstract class BaseXMLRequest extends BaseHttpRequest
{
}
