package com.zaldenix.cnnnews.model;

/**
 * One paragraph of an article. Field names are the JSON keys of the server's reply (Gson).
 */
public class ArticleDetail
{
	private int NewsId;
	private int ParaId;
	private int IdIndex;
	private String Timing;
	private String EndTime;
	private String Sentence;
	private String Sentence_cn;
	private String ImgPath;

	/**
	 * ImgPath is empty (or absent) for a paragraph without a picture.
	 */
	public boolean hasNoPicture()
	{
		return ImgPath == null || ImgPath.length() == 0;
	}

	public int getNewsId()
	{
		return NewsId;
	}

	public void setNewsId(int newsId)
	{
		NewsId = newsId;
	}

	public int getParaId()
	{
		return ParaId;
	}

	public void setParaId(int paraId)
	{
		ParaId = paraId;
	}

	public int getIdIndex()
	{
		return IdIndex;
	}

	public void setIdIndex(int idIndex)
	{
		IdIndex = idIndex;
	}

	public String getTiming()
	{
		return Timing;
	}

	public void setTiming(String timing)
	{
		Timing = timing;
	}

	public String getEndTime()
	{
		return EndTime;
	}

	public void setEndTime(String endTime)
	{
		EndTime = endTime;
	}

	public String getSentence()
	{
		return Sentence;
	}

	public void setSentence(String sentence)
	{
		Sentence = sentence;
	}

	public String getSentence_cn()
	{
		return Sentence_cn;
	}

	public void setSentence_cn(String sentence_cn)
	{
		Sentence_cn = sentence_cn;
	}

	public String getImgPath()
	{
		return ImgPath;
	}

	public void setImgPath(String imgPath)
	{
		ImgPath = imgPath;
	}
}
