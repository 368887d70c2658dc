/*
 * Keeps int and string settings in the "config" shared preferences, reached through one lazily
 * made instance. Each call fetches the preferences from RuntimeManager's context, so that context
 * must be set before the first load or put.
 */
package com.zaldenix.configation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted settings, kept in the application's shared preferences.
 */
public class ConfigManager
{
	private static final String PREFS_NAME = "config";
	private static ConfigManager instance;

	public static synchronized ConfigManager Instance()
	{
		if (instance == null)
		{
			instance = new ConfigManager();
		}
		return instance;
	}

	private SharedPreferences preferences()
	{
		return RuntimeManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int loadInt(String key)
	{
		// A missing int reads as 0 and a missing string as "", so an unset value looks the same as
		// a stored 0 or "".
		return preferences().getInt(key, 0);
	}

	public void putInt(String key, int value)
	{
		// commit writes synchronously and blocks the calling thread until the value is stored.
		preferences().edit().putInt(key, value).commit();
	}

	public String loadString(String key)
	{
		return preferences().getString(key, "");
	}

	public void putString(String key, String value)
	{
		preferences().edit().putString(key, value).commit();
	}
}
