/*
 * Shows a sign-in form, checks that both fields are filled, and sends a LoginRequest through
 * ExeProtocol. The reply is handled through runOnUiThread before any toast or account change. A
 * "1" result stores uid and name in AccountManager and closes the screen; any other result, or a
 * failed request, shows a toast and keeps the form open. The screen registers with
 * CrashApplication so a language change recreates it. NightModeManager is checked on each resume
 * and removed in finish.
 */
package com.zaldenix.core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.protocol.LoginRequest;
import com.zaldenix.core.protocol.LoginResponse;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

/**
 * Signs in with a name and a password, keeps the account in AccountManager and closes.
 */
public class Login extends Activity
{
	private Context mContext;
	private EditText username;
	private EditText password;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.login);
		// Registering lets CrashApplication recreate this screen when the language changes;
		// onActivityDestroyed takes it off that list again.
		CrashApplication.getInstance().addActivity(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager, mContext);

		((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.login_title));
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
		findViewById(R.id.titlebar_overflow_button).setVisibility(View.GONE);

		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				login();
			}
		});
	}

	private void login()
	{
		// The name is trimmed, so a name of only spaces counts as empty; the password is sent
		// exactly as typed, spaces included.
		String name = username.getText().toString().trim();
		String pwd = password.getText().toString();
		// An empty field gets an error and no request is sent. The name is checked first, so with
		// both fields empty only the name is marked.
		if (name.length() == 0)
		{
			username.setError(getString(R.string.login_username_empty));
			return;
		}
		if (pwd.length() == 0)
		{
			password.setError(getString(R.string.login_password_empty));
			return;
		}
		ExeProtocol.exe(new LoginRequest(name, pwd), new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				// The cast holds because LoginRequest.createResponse builds a LoginResponse.
				final LoginResponse response = (LoginResponse) bhr;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (response.isLoginSuccess())
						{
							// The account is written to preferences before the screen closes, so
							// any screen that calls AccountManager.Instace afterwards reads the
							// new login.
							AccountManager.Instace(mContext).login(response.uid, response.username);
							CustomToast.showToast(mContext, R.string.login_success);
							Login.this.finish();
						}
						else
						{
							CustomToast.showToast(mContext, R.string.login_failed);
						}
					}
				});
			}

			@Override
			public void error()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A failed request leaves the stored account as it was and keeps the form
						// open for another try.
						CustomToast.showToast(mContext, R.string.check_network);
					}
				});
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		nightModeManager.checkMode();
	}

	/**
	 * Every close through finish, from the back button or after a successful login, passes here,
	 * so the night-mode manager is removed before the activity ends.
	 */
	@Override
	public void finish()
	{
		nightModeManager.remove();
		super.finish();
	}
}
