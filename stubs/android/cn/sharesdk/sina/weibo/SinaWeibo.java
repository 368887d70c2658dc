// A small stand-in for the sharing SDK's Weibo platform, not the SDK itself: only its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo
{
	public static final String NAME = "SinaWeibo";
}
