package com.zaldenix.http.toolbox;

import com.zaldenix.http.BaseHttpResponse;

/**
 * Called on the request's worker thread: finish with the parsed reply, error when the transport
 * failed.
 */
public interface ProtocolResponse
{
	void finish(BaseHttpResponse bhr);

	void error();
}
