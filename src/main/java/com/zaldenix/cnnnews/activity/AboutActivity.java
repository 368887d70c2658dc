/*
 * Shows the app's name and version, starts an update check when created and writes its outcome
 * into the update line, and opens the feedback screen on a tap. Whichever thread the check's
 * callback runs on, showUpdate posts the text to the UI thread. The night-mode layer is rechecked
 * on each resume and removed in finish, so the overlay is taken down before the activity goes.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.listener.AppUpdateCallBack;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.manager.VersionManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * App name and version, the result of the update check, and the way to feedback.
 */
public class AboutActivity extends SwipeBackActivity
{
	private Context mContext;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;
	private TextView updateTv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.about);
		CrashApplication.getInstance().addActivity(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// One overlay manager per activity, built on this activity's own window manager so the dim
		// view lies over this window.
		nightModeManager = new NightModeManager(mWindowManager, mContext);
		initTitlebar();

		((TextView) findViewById(R.id.about_appname)).setText(Constant.APPName);
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version,
				VersionManager.version_name));
		// Kept as a field because the update callback fills it later, after onCreate has returned.
		updateTv = (TextView) findViewById(R.id.about_update);
		findViewById(R.id.about_feedback).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(mContext, FeedbackActivity.class));
			}
		});

		// Only the left edge starts the swipe-back gesture.
		getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

		// Both outcomes replace the update line's text. A found version shows its number and
		// download url through the about_update_new format, and the failure path shows the
		// about_update_none text.
		VersionManager.getInstance().checkNewVersion(new AppUpdateCallBack()
		{
			@Override
			public void appUpdateSave(final String version, final String url)
			{
				showUpdate(getString(R.string.about_update_new, version, url));
			}

			@Override
			public void appUpdateFaild()
			{
				showUpdate(getString(R.string.about_update_none));
			}
		});
	}

	/**
	 * Sets the update line on the UI thread, whatever thread calls it. The text is final so the
	 * runnable can capture it.
	 */
	private void showUpdate(final String text)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				updateTv.setText(text);
			}
		});
	}

	private void initTitlebar()
	{
		((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.about_title));
		ImageButton backBtn = (ImageButton) findViewById(R.id.titlebar_back_button);
		backBtn.setImageResource(R.drawable.return02);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The about screen has no overflow actions, so the shared title bar's right button is
		// hidden.
		findViewById(R.id.titlebar_overflow_button).setVisibility(View.GONE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rechecked on every resume, so a night-mode change made on another screen shows here on
		// return.
		nightModeManager.checkMode();
	}

	@Override
	public void finish()
	{
		// The overlay is removed before the activity finishes, so the window manager does not keep
		// a view for a closed window.
		nightModeManager.remove();
		super.finish();
	}
}
