package com.zaldenix.core.thread;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldenix.cnnnews.R;
import com.zaldenix.configation.Constant;

/**
 * Shows network pictures through the Universal Image Loader, whose disk cache is the folder
 * Constant.picAddr.
 */
public class GitHubImageLoader
{
	private static GitHubImageLoader instance;

	public static synchronized GitHubImageLoader Instace(Context context)
	{
		if (instance == null)
		{
			instance = new GitHubImageLoader();
		}
		return instance;
	}

	/**
	 * defaultRes shows while loading and when the picture cannot be had.
	 */
	public void setRawPic(String url, ImageView imageView, int defaultRes)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The avatar of that user.
	 */
	public void setPic(String userId, ImageView imageView)
	{
		setRawPic(Constant.avatarUrl + userId + ".png", imageView, R.drawable.userimg);
	}

	public void clearCache()
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
