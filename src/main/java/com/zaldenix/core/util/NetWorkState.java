/*
 * Tells whether the device's active network is connected, through the ConnectivityManager of the
 * context RuntimeManager supplies.
 */
package com.zaldenix.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldenix.configation.RuntimeManager;

public class NetWorkState
{
	/**
	 * True when the device has an active, connected network.
	 */
	public static boolean isConnectingToInternet()
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeManager.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info, which counts as not connected.
		return info != null && info.isConnected();
	}
}
