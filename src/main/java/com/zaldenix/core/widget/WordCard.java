/*
 * Fills a word card: searchWord resets the views and sends a dictionary request through
 * ExeProtocol, whose callback runs on a worker thread and posts every view change to the main
 * thread through handler. The word in wordTv also marks the latest search, so a reply for an older
 * word is dropped. current holds an entry only after a found reply, and the add button saves it
 * through WordDao; before that the button does nothing.
 */
package com.zaldenix.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.core.protocol.DictionaryRequest;
import com.zaldenix.core.protocol.DictionaryResponse;
import com.zaldenix.core.sqlite.WordDao;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

/**
 * Shows a word's definition from the dictionary server; the word can be added to the word
 * collection.
 */
public class WordCard extends LinearLayout
{
	private TextView wordTv;
	private TextView pronTv;
	private TextView defTv;
	private WordDao.Word current;
	/**
	 * Tied to the main looper, so runnables posted from the network thread touch views on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public WordCard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.wordcard, this);
		wordTv = (TextView) findViewById(R.id.wordcard_word);
		pronTv = (TextView) findViewById(R.id.wordcard_pron);
		defTv = (TextView) findViewById(R.id.wordcard_def);
		findViewById(R.id.wordcard_close).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setVisibility(View.GONE);
			}
		});
		findViewById(R.id.wordcard_add).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (current != null)
				{
					new WordDao(getContext()).addWord(current);
					CustomToast.showToast(getContext(), R.string.wordcard_added);
				}
			}
		});
	}

	public void searchWord(final String word)
	{
		// Cleared first, so pressing add while the new word loads cannot save the previous entry.
		current = null;
		wordTv.setText(word);
		pronTv.setText("");
		defTv.setText(R.string.wordcard_loading);
		ExeProtocol.exe(new DictionaryRequest(word), new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				final DictionaryResponse response = (DictionaryResponse) bhr;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (!word.equals(wordTv.getText().toString()))
						{
							return; // another word was asked for meanwhile
						}
						if (response.isFound())
						{
							// Only word, pron and def are copied from the reply into the entry
							// that add will save.
							current = new WordDao.Word();
							current.word = response.word;
							current.pron = response.pron;
							current.def = response.def;
							pronTv.setText(response.pron);
							defTv.setText(response.def);
						}
						else
						{
							defTv.setText(R.string.wordcard_not_found);
						}
					}
				});
			}

			@Override
			public void error()
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Shown for any failed request, a failed transfer or an unreadable reply
						// alike.
						defTv.setText(R.string.check_network);
					}
				});
			}
		});
	}
}
