/*
 * Keeps the night-mode switch in ConfigManager under "isNight" as 1 or 0, through a lazily created
 * singleton that holds no state of its own.
 */
package com.zaldenix.core.setting;

import com.zaldenix.configation.ConfigManager;

/**
 * User settings kept in ConfigManager.
 */
public class SettingConfig
{
	private static final String NIGHT = "isNight";
	private static SettingConfig instance;

	public static synchronized SettingConfig Instance()
	{
		if (instance == null)
		{
			instance = new SettingConfig();
		}
		return instance;
	}

	public boolean isNight()
	{
		// Only a stored 1 reads as night; any other value means day.
		return ConfigManager.Instance().loadInt(NIGHT) == 1;
	}

	public void setNight(boolean night)
	{
		ConfigManager.Instance().putInt(NIGHT, night ? 1 : 0);
	}
}
