/*
 * Carries one article between the server, the database and screens. Gson fills the public fields
 * by name from the reply, ArticleDao goes through the getters and setters, and Parcelable lets a
 * whole Article travel as an Intent extra. writeToParcel and the Parcel constructor must keep the
 * same field order and types, since a parcel carries no field names. getCreatTimeInFormat1 turns
 * the server's timestamp into whatever display format the caller passes.
 */
package com.zaldenix.cnnnews.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One news article. The public field names are the JSON keys of the server's reply, so Gson
 * fills them by name; the accessors serve ArticleDao. Passed between screens as the "article"
 * Intent extra.
 */
public class Article implements Parcelable
{
	public int NewsId;
	public int TopicId;
	public int WordCount;
	public String DescCn;
	public int Flag;
	public String Title_cn;
	public double HardWeight;
	public String Title;
	public String CreatTime;
	public String Source;
	public int Category;
	public String Sound;
	public String Pic;
	public int ReadCount;

	/**
	 * Gson uses this no-argument constructor when it builds Articles from JSON.
	 */
	public Article()
	{
	}

	/**
	 * Private, so only CREATOR builds an Article from a parcel. Reads must match writeToParcel one
	 * for one; a read out of order shifts every later field.
	 */
	private Article(Parcel in)
	{
		NewsId = in.readInt();
		TopicId = in.readInt();
		WordCount = in.readInt();
		DescCn = in.readString();
		Flag = in.readInt();
		Title_cn = in.readString();
		HardWeight = in.readDouble();
		Title = in.readString();
		CreatTime = in.readString();
		Source = in.readString();
		Category = in.readInt();
		Sound = in.readString();
		Pic = in.readString();
		ReadCount = in.readInt();
	}

	/**
	 * The given "yyyy-MM-dd HH:mm:ss" time written in format, or the time itself when it does
	 * not parse (null stays null).
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCreatTimeInFormat1(String time, SimpleDateFormat format)
	{
		// A null time returns before parsing, because SimpleDateFormat.parse does not accept null.
		if (time == null)
		{
			return null;
		}
		try
		{
			// A new parser is made on each call. For example, "2015-03-02 08:30:00" written with
			// yyyy-MM-dd gives "2015-03-02", and parse ignores any text after the seconds.
			return format.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		}
		catch (ParseException e)
		{
			// A time in another shape, such as "2015-03-02" with no clock part, comes back
			// unchanged.
			return time;
		}
	}

	public int getNewsId()
	{
		return NewsId;
	}

	public void setNewsId(int newsId)
	{
		NewsId = newsId;
	}

	public int getTopicId()
	{
		return TopicId;
	}

	public void setTopicId(int topicId)
	{
		TopicId = topicId;
	}

	public int getWordCount()
	{
		return WordCount;
	}

	public void setWordCount(int wordCount)
	{
		WordCount = wordCount;
	}

	public String getDescCn()
	{
		return DescCn;
	}

	public void setDescCn(String descCn)
	{
		DescCn = descCn;
	}

	public int getFlag()
	{
		return Flag;
	}

	public void setFlag(int flag)
	{
		Flag = flag;
	}

	public String getTitle_cn()
	{
		return Title_cn;
	}

	public void setTitle_cn(String title_cn)
	{
		Title_cn = title_cn;
	}

	public double getHardWeight()
	{
		return HardWeight;
	}

	public void setHardWeight(double hardWeight)
	{
		HardWeight = hardWeight;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getCreatTime()
	{
		return CreatTime;
	}

	public void setCreatTime(String creatTime)
	{
		CreatTime = creatTime;
	}

	public String getSource()
	{
		return Source;
	}

	public void setSource(String source)
	{
		Source = source;
	}

	public int getCategory()
	{
		return Category;
	}

	public void setCategory(int category)
	{
		Category = category;
	}

	public String getSound()
	{
		return Sound;
	}

	public void setSound(String sound)
	{
		Sound = sound;
	}

	public String getPic()
	{
		return Pic;
	}

	public void setPic(String pic)
	{
		Pic = pic;
	}

	public int getReadCount()
	{
		return ReadCount;
	}

	public void setReadCount(int readCount)
	{
		ReadCount = readCount;
	}

	@Override
	public int describeContents()
	{
		// No field holds a file descriptor, so no special contents are reported.
		return 0;
	}

	/**
	 * Same field order as the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(NewsId);
		dest.writeInt(TopicId);
		dest.writeInt(WordCount);
		dest.writeString(DescCn);
		dest.writeInt(Flag);
		dest.writeString(Title_cn);
		dest.writeDouble(HardWeight);
		dest.writeString(Title);
		dest.writeString(CreatTime);
		dest.writeString(Source);
		dest.writeInt(Category);
		dest.writeString(Sound);
		dest.writeString(Pic);
		dest.writeInt(ReadCount);
	}

	/**
	 * Parcelable requires this exact name; it is the creator that rebuilds an Article from an
	 * Intent extra.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>()
	{
		@Override
		public Article createFromParcel(Parcel in)
		{
			return new Article(in);
		}

		@Override
		public Article[] newArray(int size)
		{
			// Makes arrays for parcelled Article arrays; the slots start null.
			return new Article[size];
		}
	};
}
