/*
 * Runs the inherited CrashApplication startup, then switches LOGUtil debug output on.
 */
package com.zaldenix.cnnnews.application;

import com.zaldenix.core.activity.CrashApplication;

public class HeadNewsApplication extends CrashApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();

		LOGUtil.isDebug = true;
	}
}
