package com.zaldenix.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account, kept in preferences until logout. Logged out, userId and userName are
 * null.
 */
public class AccountManager
{
	private static final String PREFS_NAME = "account";
	private static final String USERID = "userId";
	private static final String USERNAME = "userName";
	private static AccountManager instance;

	public String userId;
	public String userName;
	private SharedPreferences preferences;

	/**
	 * Reads the stored account each time, so every caller sees the latest login or logout.
	 */
	public static synchronized AccountManager Instace(Context context)
	{
		if (instance == null)
		{
			instance = new AccountManager();
		}
		instance.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		instance.userId = instance.preferences.getString(USERID, null);
		instance.userName = instance.preferences.getString(USERNAME, null);
		return instance;
	}

	public boolean checkUserLogin()
	{
		return userId != null;
	}

	public void login(String uid, String name)
	{
		preferences.edit().putString(USERID, uid).putString(USERNAME, name).commit();
		userId = uid;
		userName = name;
	}

	public void logout()
	{
		preferences.edit().clear().commit();
		userId = null;
		userName = null;
	}
}
