// A small stand-in for the sharing SDK's entry point, not the SDK itself. It signs in nowhere.
package cn.sharesdk.framework;

public class ShareSDK
{
	public static Platform getPlatform(String name)
	{
		return new Platform(name);
	}

	/**
	 * Does nothing: this stand-in authorizes with no service and keeps no cookie.
	 */
	public static void removeCookieOnAuthorize(boolean remove)
	{
	}
}
