/*
 * Lists the words stored by WordDao, newest first, in a ListView whose adapter reads a list loaded
 * once in onCreate. The delete button on a row removes that word from the database and from the
 * in-memory list, then refreshes the adapter, so screen and table stay in step without a reload.
 * Words added elsewhere while this screen is open only show once it is created again.
 */
package com.zaldenix.core.activity.discover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.viewholder.ViewHolder;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.sqlite.WordDao;

import java.util.List;

/**
 * The words added from the word card, newest first; each can be removed.
 */
public class WordCollection extends Activity
{
	private Context mContext;
	private WordDao wordDao;
	private List<WordDao.Word> words;
	private BaseAdapter adapter;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.word_collection);
		CrashApplication.getInstance().addActivity(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager, mContext);

		((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.wordcollection_title));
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

		wordDao = new WordDao(mContext);
		// Both the adapter's count and the delete handler work on this one list, so the rows shown
		// always follow its current size and contents.
		words = wordDao.getWords();
		adapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return words.size();
			}

			@Override
			public Object getItem(int position)
			{
				return words.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Rows are reused, and the delete listener is set again on every bind, so a reused
				// row always deletes the word it now shows, not an earlier one.
				if (convertView == null)
				{
					convertView = getLayoutInflater().inflate(R.layout.word_collection_item, null);
				}
				final WordDao.Word word = words.get(position);
				((TextView) ViewHolder.get(convertView, R.id.word_item_word)).setText(word.word);
				((TextView) ViewHolder.get(convertView, R.id.word_item_def)).setText(word.def);
				ViewHolder.get(convertView, R.id.word_item_delete).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The word text is the table's primary key, so this removes exactly that
						// one row.
						wordDao.deleteWord(word.word);
						// Word has no equals of its own, so this removes this very object from the
						// list.
						words.remove(word);
						// Without this call the ListView keeps showing the deleted row.
						adapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		((ListView) findViewById(R.id.wordcollection_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		nightModeManager.checkMode();
	}

	@Override
	public void finish()
	{
		nightModeManager.remove();
		super.finish();
	}
}
