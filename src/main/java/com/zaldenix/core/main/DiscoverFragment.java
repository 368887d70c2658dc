/*
 * Builds the discover page: a title bar whose back button closes the host activity, and one entry
 * that opens WordCollection. The view is built fresh on every onCreateView, and nothing is kept
 * between calls.
 */
package com.zaldenix.core.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.core.activity.discover.WordCollection;

/**
 * The discover page; its entry leads to the word collection.
 */
public class DiscoverFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the container.
		View root = inflater.inflate(R.layout.discover_fragment, null);
		((TextView) root.findViewById(R.id.titlebar_title)).setText(getString(R.string.discover_title));
		ImageButton backBtn = (ImageButton) root.findViewById(R.id.titlebar_back_button);
		backBtn.setImageResource(R.drawable.return02);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back button closes the whole host activity, not only this page.
				getActivity().finish();
			}
		});
		root.findViewById(R.id.titlebar_overflow_button).setVisibility(View.GONE);
		root.findViewById(R.id.discover_wordcollection).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(getActivity(), WordCollection.class));
			}
		});
		return root;
	}
}
