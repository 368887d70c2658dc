// A small stand-in for the sharing SDK's one-key share dialog, not the SDK itself (a plain
// stand-in for a sign-in service): it lists the share targets, and the one picked hands the text
// to Android's own share chooser; no account is signed in to.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.zaldenix.cnnnews.R;

import java.util.HashMap;

public class OnekeyShare
{
	private static final String[] PLATFORMS = { "QQ", "Wechat", "WechatFavorite", "QZone",
			"WechatMoments", "SinaWeibo", "TencentWeibo", "Email" };

	private String title;
	private String text;
	private String url;
	private PlatformActionListener callback;

	/**
	 * Does nothing: this stand-in authorizes with no service.
	 */
	public void disableSSOWhenAuthorize()
	{
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	// The title link, picture, comment and site have no place in Android's share chooser, which
	// takes only a subject and a text, so these setters keep nothing.
	public void setTitleUrl(String titleUrl)
	{
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setImageUrl(String imageUrl)
	{
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setComment(String comment)
	{
	}

	public void setSite(String site)
	{
	}

	public void setSiteUrl(String siteUrl)
	{
	}

	public void setCallback(PlatformActionListener callback)
	{
		this.callback = callback;
	}

	public void show(final Context context)
	{
		new AlertDialog.Builder(context)
				.setTitle(R.string.share_title)
				.setItems(PLATFORMS, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						share(context, ShareSDK.getPlatform(PLATFORMS[which]));
					}
				})
				.setNegativeButton(R.string.share_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						if (callback != null)
						{
							callback.onCancel(null, Platform.ACTION_SHARE);
						}
					}
				})
				.show();
	}

	private void share(Context context, Platform platform)
	{
		String shareText = text == null ? "" : text;
		if (url != null && !shareText.contains(url))
		{
			shareText = shareText + " " + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, shareText);
		Intent chooser = Intent.createChooser(send, platform.getName());
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e)
		{
			if (callback != null)
			{
				callback.onError(platform, Platform.ACTION_SHARE, e);
			}
			return;
		}
		if (callback != null)
		{
			callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
