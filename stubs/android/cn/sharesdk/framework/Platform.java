// A small stand-in for the sharing SDK's Platform, not the SDK itself: a share target known by its
// name. It signs in nowhere and keeps no account.
package cn.sharesdk.framework;

public class Platform
{
	public static final int ACTION_SHARE = 9;

	private final String name;

	public Platform(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Forgets nothing: this stand-in keeps no account to remove.
	 */
	public void removeAccount(boolean removeCookie)
	{
	}
}
