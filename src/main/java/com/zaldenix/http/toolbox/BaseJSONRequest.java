package com.zaldenix.http.toolbox;

import com.zaldenix.http.BaseHttpRequest;

/**
 * A request whose reply is JSON.
 */
public abstract class BaseJSONRequest extends BaseHttpRequest
{
}
