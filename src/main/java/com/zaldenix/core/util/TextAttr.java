/*
 * URL-encodes text as UTF-8 for query values; URLEncoder turns a space into "+" and other reserved
 * characters into %XX bytes.
 */
package com.zaldenix.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextAttr
{
	/**
	 * URL-encodes the text as UTF-8.
	 */
	public static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
