package com.zaldenix.cnnnews.application;

/**
 * Switch for debug logging, set by the application at start-up.
 */
public class LOGUtil
{
	public static boolean isDebug = false;
}
