/*
 * Home screen: lists up to PAGE_COUNT of the newest articles from the local database and, once per
 * creation, refreshes that store from the server. The refresh is two chained requests: the news
 * list gives ids, and the ids fetch full articles, which are written through ArticleDao. A message
 * to handler then rebuilds the list from the database. The list is only ever filled from the
 * database, never straight from a network reply, and onResume rereads it too. A tap passes the
 * row's Article to ReadActivity, and the title bar buttons open the personal centre or Login, and
 * search.
 */
package com.zaldenix.cnnnews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.ArticleListAdapter;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsRequest;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsResponse;
import com.zaldenix.cnnnews.search.activity.SearchNewsActivity;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.activity.Login;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.protocol.news.SimpleTitleRequest;
import com.zaldenix.core.protocol.news.SimpleTitleResponse;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Home: the newest stored articles, refreshed from the server's news list when it opens. The
 * title bar leads to the personal centre (or Login) and to search.
 */
public class MainActivity extends Activity
{
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Rows shown: showStored reads at most this many of the newest stored articles.
	 */
	private static final int PAGE_COUNT = 30;

	private Context mContext;
	private ListView listView;
	private ArticleListAdapter mAdapter;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;
	/**
	 * Message 0: the server's newest articles are stored; show the stored list again.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Any message rebuilds the list, because msg.what is not checked. The handler was
			// built with the activity, so this runs on that thread's looper whichever thread sent
			// the message.
			showStored();
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main);
		CrashApplication.getInstance().addActivity(this);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager, mContext);
		initTitlebar();

		listView = (ListView) findViewById(R.id.main_list);
		// The adapter keeps this list and refills it in place on replaceData. It starts empty
		// until onResume reads the store.
		mAdapter = new ArticleListAdapter(mContext, new ArrayList<Article>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(mContext, ReadActivity.class);
				// Article is Parcelable, so the whole row object travels as the "article" extra.
				intent.putExtra("article", (Article) mAdapter.getItem(position));
				startActivity(intent);
			}
		});
		// Called only from onCreate, so the server refresh runs once per activity instance, not on
		// each resume.
		loadLatest();
	}

	/**
	 * Asks for the newest ids, fetches those articles and stores them. On a transport error the
	 * stored list stays as it is.
	 */
	private void loadLatest()
	{
		ExeProtocol.exe(new SimpleTitleRequest(Constant.newsListUrl), new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				ArrayList<Integer> ids = new ArrayList<Integer>();
				// Only the keys of the titles map are used, each parsed as an int article id. The
				// titles themselves are not read.
				for (String id : ((SimpleTitleResponse) bhr).titles.keySet())
				{
					ids.add(Integer.parseInt(id));
				}
				// An empty news list ends the refresh without a second request, so the stored list
				// shown stays as it is.
				if (ids.isEmpty())
				{
					return;
				}
				ExeProtocol.exe(new GetArticlesByIdsRequest(ids), new ProtocolResponse()
				{
					@Override
					public void finish(BaseHttpResponse bhr)
					{
						GetArticlesByIdsResponse response = (GetArticlesByIdsResponse) bhr;
						// Nothing is stored or redrawn unless the reply passes hasLegalData.
						if (response.hasLegalData())
						{
							new ArticleDao(getApplicationContext()).insertAndRefreshArticles(response.articles);
							// Sent only after the insert returns, so showStored reads the new
							// rows.
							handler.sendEmptyMessage(0);
						}
					}

					@Override
					public void error()
					{
					}
				});
			}

			@Override
			public void error()
			{
			}
		});
	}

	private void showStored()
	{
		// Reads the database on the calling thread. replaceData then clears and refills the
		// adapter's list, and the notify redraws the rows.
		mAdapter.replaceData(new ArticleDao(getApplicationContext()).getLatestArticles(PAGE_COUNT));
		mAdapter.notifyDataSetChanged();
	}

	private void initTitlebar()
	{
		TextView titleTv = (TextView) findViewById(R.id.titlebar_title);
		titleTv.setText(getString(R.string.home_title));
		// The left title-bar button, the back button on other screens, is reused here as the
		// personal-centre entry.
		ImageButton mySpaceBtn = (ImageButton) findViewById(R.id.titlebar_back_button);
		mySpaceBtn.setImageResource(R.drawable.userimg);
		mySpaceBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Login state is checked on each tap, so logging in or out elsewhere changes where
				// the next tap leads.
				boolean login = AccountManager.Instace(mContext).checkUserLogin();
				startActivity(new Intent(mContext, login ? MySpaceActivity.class : Login.class));
			}
		});
		ImageButton searchBtn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
		searchBtn.setImageResource(R.drawable.search);
		searchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(mContext, SearchNewsActivity.class));
			}
		});
	}

	/**
	 * Articles stored while another screen was open show on return.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Analytics page and session timing. Each onPageStart and onResume here is paired with
		// onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
		showStored();
		nightModeManager.checkMode();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void finish()
	{
		// Removes the night overlay before the window goes.
		nightModeManager.remove();
		super.finish();
	}
}
