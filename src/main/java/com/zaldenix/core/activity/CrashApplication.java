package com.zaldenix.core.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.configation.RuntimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: sets up the context, the image loader and the language of the app, and keeps
 * the open activities, to build them again when the language changes.
 */
public class CrashApplication extends Application
{
	private static CrashApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static CrashApplication getInstance()
	{
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		RuntimeManager.setContext(this);
		// The loader is process-wide; it is set up once.
		if (!ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.diskCache(new UnlimitedDiskCache(new File(Constant.picAddr))).build());
		}
		applyLanguage(getResources());
		// SettingActivity stores "applanguage" and then broadcasts "changeLanguage"; the open
		// screens are built again in the new language.
		BroadcastReceiver languageReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				applyLanguage(getResources());
				for (Activity activity : new ArrayList<Activity>(activities))
				{
					activity.recreate();
				}
			}
		};
		IntentFilter languageFilter = new IntentFilter("changeLanguage");
		if (Build.VERSION.SDK_INT >= 33)
		{
			registerReceiver(languageReceiver, languageFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(languageReceiver, languageFilter);
		}
		// Each screen takes the chosen language before it builds its views.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				applyLanguage(activity.getResources());
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				activities.remove(activity);
			}
		});
	}

	/**
	 * "applanguage": 0 follows the system, 1 Chinese, 2 English.
	 */
	private void applyLanguage(Resources resources)
	{
		int language = ConfigManager.Instance().loadInt("applanguage");
		Locale locale = Resources.getSystem().getConfiguration().locale;
		if (language == 1)
		{
			locale = Locale.SIMPLIFIED_CHINESE;
		}
		else if (language == 2)
		{
			locale = Locale.ENGLISH;
		}
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
