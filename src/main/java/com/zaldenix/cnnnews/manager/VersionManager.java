/*
 * Holds the installed app's version code and name, and checks a server for a newer release.
 * checkNewVersion sends the current version code in an AppUpdateRequest, casts the reply to
 * AppUpdateResponse and reports through the supplied AppUpdateCallBack. getInstance hands out one
 * lazily created instance.
 */
package com.zaldenix.cnnnews.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zaldenix.cnnnews.listener.AppUpdateCallBack;
import com.zaldenix.cnnnews.protocol.AppUpdateRequest;
import com.zaldenix.cnnnews.protocol.AppUpdateResponse;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

public class VersionManager
{
	private static VersionManager instance = null;
	private static final String TAG = VersionManager.class.getSimpleName();
	/**
	 * Both values are read once, when the class first loads, so CrashApplication.getInstance()
	 * must already return a context by then. If the package lookup fails they fall back to 0 and
	 * "1".
	 */
	public static int    version_code = getVersionCode(CrashApplication.getInstance());
	public static String version_name = getVersionName(CrashApplication.getInstance());

	private VersionManager()
	{
	};

	public static synchronized VersionManager getInstance()
	{
		if (instance == null)
		{
			instance = new VersionManager();
		}
		return instance;
	}

	public void checkNewVersion(final AppUpdateCallBack aucb)
	{
		ExeProtocol.exe(new AppUpdateRequest(version_code), new ProtocolResponse()
		{

			@Override
			public void finish(BaseHttpResponse bhr)
			{
				AppUpdateResponse response = (AppUpdateResponse) bhr;
				// No callback method runs when the request errors or when the status matches
				// neither check, so aucb may never hear back.
				if (response.hasNewVersion())
				{
					aucb.appUpdateSave(response.version , response.url);
				}else if(response.hasNoNewVersion())
				{
					aucb.appUpdateFaild();
				}
			}

			@Override
			public void error()
			{
				// Failures are only logged, and aucb is not told.
				Log.e(TAG, "Maybe Server sucks again.");
			}
		});
	}

	private static String getVersionName(Context context)
	{
		// This default is returned when getPackageInfo throws.
		String versionName = "1";
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	private static int getVersionCode(Context context)
	{
		int versionCode = 0;
		PackageInfo pi;
		try
		{
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
}
