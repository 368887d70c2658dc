package com.zaldenix.cnnnews.model;

/**
 * One comment on an article. Field names are the JSON keys of the server's reply (Gson).
 */
public class Comment
{
	private String id;
	private String Userid;
	private String UserName;
	private String ImgSrc;
	private String ShuoShuo;
	private String CreateDate;

	/**
	 * True when the two comments have different ids. An empty Comment (id null) differs from
	 * every real one.
	 */
	public boolean isDifferentFrom(Comment other)
	{
		return id == null ? other.id != null : !id.equals(other.id);
	}

	public String getUserName()
	{
		return UserName;
	}

	public String getCreateDate()
	{
		return CreateDate;
	}

	public String getShuoShuo()
	{
		return ShuoShuo;
	}

	public String getImgSrc()
	{
		return ImgSrc;
	}
}
