/*
 * Shows the account as AccountManager holds it when the view is built: the name, the id and an
 * avatar that GitHubImageLoader loads from the user id. Logout clears the stored account, calls
 * the action set with setHostLogoutAction, and then finishes the host activity. The host must set
 * that action before logout is tapped.
 */
package com.zaldenix.core.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.thread.GitHubImageLoader;

/**
 * The signed-in account, with logout. On logout the host's action runs and the host closes.
 */
public class MeFragment extends Fragment
{
	public interface IHostLogoutAction
	{
		void call();
	}

	private IHostLogoutAction hostLogoutAction;

	public void setHostLogoutAction(IHostLogoutAction action)
	{
		hostLogoutAction = action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.me_fragment, null);
		// Instace reads preferences again, so these fields show the latest login; when logged out,
		// userName and userId are null.
		AccountManager account = AccountManager.Instace(getActivity());

		((TextView) root.findViewById(R.id.titlebar_title)).setText(getString(R.string.me_title));
		ImageButton backBtn = (ImageButton) root.findViewById(R.id.titlebar_back_button);
		backBtn.setImageResource(R.drawable.return02);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().finish();
			}
		});
		root.findViewById(R.id.titlebar_overflow_button).setVisibility(View.GONE);

		((TextView) root.findViewById(R.id.me_username)).setText(account.userName);
		((TextView) root.findViewById(R.id.me_userid)).setText(getString(R.string.me_userid, account.userId));
		// The avatar address is built from the user id; the default picture shows while loading
		// and when the load fails.
		GitHubImageLoader.Instace(getActivity()).setPic(account.userId,
				(ImageView) root.findViewById(R.id.me_avatar));
		root.findViewById(R.id.me_logout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The stored account is cleared before the host's action runs, so that action
				// already sees the logged-out state.
				AccountManager.Instace(getActivity()).logout();
				hostLogoutAction.call();
				getActivity().finish();
			}
		});
		return root;
	}
}
