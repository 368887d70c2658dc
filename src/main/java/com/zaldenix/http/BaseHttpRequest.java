package com.zaldenix.http;

/**
 * A request to one absolute URL; every parameter travels in that URL. Method 0 is GET, 1 POST.
 */
public abstract class BaseHttpRequest
{
	public static final int GET = 0;
	public static final int POST = 1;

	private String absoluteURI;
	private int method = GET;

	public void setAbsoluteURI(String absoluteURI)
	{
		this.absoluteURI = absoluteURI;
	}

	public String getAbsoluteURI()
	{
		return absoluteURI;
	}

	public void setMethod(int method)
	{
		this.method = method;
	}

	public int getMethod()
	{
		return method;
	}

	/**
	 * The response that reads this request's reply.
	 */
	public abstract BaseHttpResponse createResponse();
}
