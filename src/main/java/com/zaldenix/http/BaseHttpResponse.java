package com.zaldenix.http;

/**
 * A reply, filled from the reply text by parse.
 */
public abstract class BaseHttpResponse
{
	/**
	 * Reads the reply text; false when it could not be read.
	 */
	public abstract boolean parse(String body);
}
