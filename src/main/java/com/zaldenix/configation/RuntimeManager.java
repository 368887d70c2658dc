package com.zaldenix.configation;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own.
 */
public class RuntimeManager
{
	private static Context context;

	public static void setContext(Context appContext)
	{
		context = appContext;
	}

	public static Context getContext()
	{
		return context;
	}
}
