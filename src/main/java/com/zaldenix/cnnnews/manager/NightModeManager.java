package com.zaldenix.cnnnews.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaldenix.core.setting.SettingConfig;

/**
 * Dims an activity's window in night mode by laying a semi-transparent black view over it, which
 * lets touches through.
 */
public class NightModeManager
{
	private WindowManager mWindowManager;
	private View nightView;
	private boolean added = false;

	public NightModeManager(WindowManager windowManager, Context context)
	{
		mWindowManager = windowManager;
		nightView = new View(context);
		nightView.setBackgroundColor(Color.argb(150, 0, 0, 0));
	}

	/**
	 * Adds the dim layer when night mode is on (once) and removes it when it is off.
	 */
	public void checkMode()
	{
		if (SettingConfig.Instance().isNight())
		{
			if (!added)
			{
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(nightView, params);
				added = true;
			}
		} else
		{
			remove();
		}
	}

	public void remove()
	{
		if (added)
		{
			mWindowManager.removeView(nightView);
			added = false;
		}
	}
}
