/*
 * Shows a search screen that lists either the signed-in user's recently read articles or keyword
 * search results, and opens ReadActivity for a tapped row. Network steps run through `handler`: 0
 * fetches recent-read ids, 1 fetches those articles, 4 resets paging and hands off to 5, and 5
 * runs the keyword search. Replies reach the screen through `handlerToast`, which shows toasts
 * and, on code 8, loads returned articles into the adapter. searchAppointArticle starts a search
 * from the keyboard's search action or the complete button. Night mode is checked on each resume
 * and removed in finish.
 */
package com.zaldenix.cnnnews.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.activity.ReadActivity;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoResponse;
import com.zaldenix.cnnnews.search.adapter.SearchAdapter;
import com.zaldenix.cnnnews.search.protocol.GetArticlesByIdsRequest1;
import com.zaldenix.cnnnews.search.protocol.GetArticlesByIdsResponse1;
import com.zaldenix.cnnnews.search.protocol.SearchRequest;
import com.zaldenix.cnnnews.search.protocol.SearchResponse;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.core.widget.pulltorefresh.PullToRefreshView;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SearchNewsActivity extends SwipeBackActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = SearchNewsActivity.class.getSimpleName();

	private Context mContext;

	private EditText searchEditText;
	private PullToRefreshListView newsListView;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;
	private TextView textViewSearchInfo;

	private Button button_complete;
	private View back_button;

	private PullToRefreshView refreshView;
	private ListView searchListView;
	private SearchAdapter articleAdapter;

	/**
	 * Page number sent with SearchRequest; message 4 resets it to 1, and each completed reply in
	 * cases 1 and 5 adds one.
	 */
	private int searchCurrPages = 1;
	private String searchWord;
	private List<Article> articles = new ArrayList<Article>();
	/**
	 * Recent-read article ids from dealIdList; message 0's reply fills it before sending message
	 * 1, which reads it.
	 */
	private ArrayList<Integer> newsidlist;
	
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.search_newlist);
		CrashApplication.getInstance().addActivity(this);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager, mContext);

		// Read once here; DefaultListView takes null to mean nobody is signed in.
		userId = AccountManager.Instace(mContext).userId;

		initView();
	}

	private void initView() {
		textViewSearchInfo = (TextView) findViewById(R.id.textView_search_info);

		searchEditText = (EditText) findViewById(R.id.editText_search);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed; other editor actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchAppointArticle();
					handled = true;
				}
				return handled;
			}
		});

		back_button = findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {//点击退出按钮

					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.left_in, R.anim.right_out);	//动画向右退出
					}
				});

		button_complete = (Button) findViewById(R.id.button_complete);//完成(搜索)按钮
		button_complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAppointArticle();//完成(搜索)按钮的点击事件
			}
		});

		// 获取Views
		refreshView = (PullToRefreshView) findViewById(R.id.ll_newlist_content);
		searchListView = (ListView) findViewById(R.id.search_list);
		articleAdapter = new SearchAdapter(mContext, articles);
		// Empties the list the adapter was built on before the adapter is attached to the
		// ListView.
		articles.removeAll(articles);
		searchListView.setAdapter(articleAdapter);//适配器
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext, ReadActivity.class);

					// Indexes the activity's articles list by the tapped position and passes that
					// article in the intent, with flag 1 in the extras.
					Article article = articles.get(position);
					intent.putExtra("article", article);

					int flag = 1;
					Bundle bundle = new Bundle();
					bundle.putInt("flag", flag);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		// 默认显示最近新闻列表
		DefaultListView();
	}

	private void DefaultListView() {

		// Without a user id, no request is made and only the sign-in hint is shown; otherwise
		// message 0 starts the recent-read fetch.
		if (userId == null) //为空
		{
			textViewSearchInfo.setText( "还没有登录哦");
		} else {
			textViewSearchInfo.setText("最近阅读的文章");//第一个搜索结果tv
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * This is created as an Activity field, so its messages run on the main thread. Codes: 0 is
	 * the network toast, 1 is the failure toast, 2 is the empty-search toast, 8 redraws the list,
	 * first putting in it the articles it carries, if any, and 6 does nothing.
	 */
	Handler handlerToast = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CustomToast.showToast(mContext, R.string.action_fail);
				break;

			case 0:
				CustomToast.showToast(mContext, R.string.check_network);
				break;
			case 2:
				Log.v("SearchNewsActivity", "搜搜文章2");
				Toast.makeText(mContext, R.string.category_no_search_text,
						Toast.LENGTH_LONG).show();
				Log.v("SearchNewsActivity", "搜搜文3");
				break;
			case 6:
				break;

			case 8:
				if (msg.obj != null) {
					articleAdapter.replaceData((List<Article>) msg.obj);
				}
				articleAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Splits a comma-separated id string and walks it from the end, so the result comes out
	 * reversed and keeps each id once, at its last occurrence. For example, "3,5,3,7" gives [7, 3,
	 * 5]. An empty string or any non-numeric piece, such as " 5", makes parseInt throw
	 * NumberFormatException.
	 */
	private ArrayList<Integer> dealIdList(String ids) {
		String[] strs = ids.split(",");
		ArrayList<Integer> idlist = new ArrayList<Integer>();
		for (int i = strs.length - 1;i >= 0; i--) {
			int id = Integer.parseInt(strs[i]);
			if(!idlist.contains(id))
			{
				idlist.add(id);
			}
		}
		return idlist;
	}
	/**
	 * handler消息处理机制
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// First step of the recent list: a reply with read info has its ids parsed, and
			// message 1 then fetches the articles. Otherwise a no-data or server-error toast is
			// posted through runOnUiThread.
			case 0:
				// 最近访问列表
				
				ExeProtocol.exe(new GetRecentReadInfoRequest(userId),
						new ProtocolResponse() {
							
							@Override
							public void finish(BaseHttpResponse bhr) {
								GetRecentReadInfoResponse response = (GetRecentReadInfoResponse) bhr;
								if(response.hasReadInfo())
								{
									newsidlist = dealIdList(response.getIdsString());
									Log.v("SearchNewsActivity", response.getIdsString());
									handler.sendEmptyMessage(1);
								}else{
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											CustomToast.showToast(mContext,R.string.no_data, 1000);
										}
									});
								}
							}

							@Override
							public void error() {
								Log.e(TAG, "Server sucks!");
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										CustomToast.showToast(mContext,R.string.server_error);
									}
								});
							}
						});
				break;
			case 1:
				ExeProtocol.exe(new GetArticlesByIdsRequest1(newsidlist),
						new ProtocolResponse() {
					
					@Override
					public void finish(BaseHttpResponse bhr) {
						GetArticlesByIdsResponse1 sr = (GetArticlesByIdsResponse1) bhr;
						// 搜索提交刷新列表
						if (articleAdapter != null) {
							if (sr.articles != null && sr.articles.size() != 0) {
								Log.v("SearchNewsActivity",
										"sr.articleList != null");
								// The articles ride inside message 8, so the adapter is changed by
								// handlerToast's handleMessage rather than in this callback. A
								// null or empty list sends no data.
								handlerToast.obtainMessage(8, sr.articles).sendToTarget();
							} else {
								Log.v("SearchNewsActivity",
										"sr.articleList = null");
							}
						} else {
							Log.v("SearchNewsActivity", "listAdapter = null");
						}
						searchCurrPages++;
						// This second message 8 carries no articles, so it only redraws the list;
						// it is sent even when nothing came back.
						handlerToast.sendEmptyMessage(8);
					}
					@Override
					public void error() {
						handlerToast.sendEmptyMessage(0);
					}
						});
				
				break;
			case 4:
				// 搜索
				searchCurrPages = 1;
				Log.v("SearchNewsActivity", "handler 4");
				handler.sendEmptyMessage(5);
				break;
			case 5:
				Log.v("SearchNewsActivity", "handler 4");
				
				// Uses searchWord as set by searchAppointArticle. A reply with results replaces
				// the list through message 8, while a failure shows only the network toast, since
				// message 6 does nothing.
				ExeProtocol.exe(new SearchRequest(searchWord, searchCurrPages, mContext),
						new ProtocolResponse() {
					
					@Override
					public void finish(BaseHttpResponse bhr) {
						SearchResponse sr = (SearchResponse) bhr;
						// 搜索提交刷新列表
						if (articleAdapter != null) {
							if (sr.articleList != null && sr.articleList.size() != 0) {
								Log.v("SearchNewsActivity",
										"sr.articleList != null");
								handlerToast.obtainMessage(8, sr.articleList).sendToTarget();
							} else {
								Log.v("SearchNewsActivity",
										"sr.articleList = null");
							}
						} else {
							Log.v("SearchNewsActivity", "listAdapter = null");
						}
						searchCurrPages++;
						handlerToast.sendEmptyMessage(8);
					}
					@Override
					public void error() {
						handlerToast.sendEmptyMessage(0);
	                    handlerToast.sendEmptyMessage(6);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	protected void searchAppointArticle() {
		String inputText = searchEditText.getText().toString();
		// Empty input shows the empty-search toast and leaves searchWord unchanged. The info line
		// and the keyboard hiding below still run in both cases.
		if (inputText.equals("")) {
			handlerToast.sendEmptyMessage(2);
		} else {
			searchWord = inputText;
			handler.sendEmptyMessage(4);
		}
		textViewSearchInfo.setText(mContext
				.getString(R.string.category_search_info_1) + "\"" + inputText
				+ "\""
				+ mContext.getString(R.string.category_search_info_2));

		// 摘回键盘
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textViewSearchInfo.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		nightModeManager.checkMode();
	}

	@Override
	public void finish() {
		// Night mode is removed here, before super.finish, so any caller of finish, including the
		// back button, undoes it.
		nightModeManager.remove();//移除白天和夜晚模式mode
		super.finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

}
