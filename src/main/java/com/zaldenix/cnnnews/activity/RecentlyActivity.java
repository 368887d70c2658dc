/*
 * Lists recently read articles whose ids arrive as a comma-separated string in the intent extra
 * "ids". onCreate parses the ids into a list in reverse order without repeats and attaches an
 * empty adapter. onPostCreate then requests those articles, and the response callback posts them
 * to the main-thread handler, which fills the adapter, while also storing them through ArticleDao.
 * Tapping an item opens ReadActivity with that article. Night mode is checked on resume and
 * removed on finish.
 */
package com.zaldenix.cnnnews.activity;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.ArticleListAdapter;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsRequest;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsResponse;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 最近在读
 *
 */
public class RecentlyActivity extends SwipeBackActivity {
	private static final String TAG = RecentlyActivity.class.getSimpleName();
	private TextView title_tv;
	private ImageButton back_btn;
	private ImageButton overflow_btn;
	private SwipeBackLayout mSwipeBackLayout;
	private int edgeFlag;
	private Context mContext;
	@Bind(R.id.lv_recent) ListView listView;
	private ArticleListAdapter mAdapter;
	/**
	 * Created with the activity on the main thread. Message 0 puts the articles it carries in the
	 * adapter and refreshes the list, 1 means no usable data and 2 a request error.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is the article list posted by the request callback in onPostCreate. The
				// adapter's contents are replaced, not appended to.
				mAdapter.replaceData((List<Article>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				CustomToast.showToast(mContext, R.string.no_data);
				break;
			case 2:
				CustomToast.showToast(mContext, R.string.server_error);
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * Ids to request, built once in onCreate from the intent extra.
	 */
	private ArrayList<Integer> newsidlist;
	/**
     * 保存一个窗口管理者实例
     */
    private WindowManager mWindowManager;
    /**
     * 夜间模式管理
     */
    private NightModeManager nightModeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.recently);
		CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager,mContext);
		ButterKnife.bind(this);
		initTitlebar();
		// The intent must carry the "ids" extra, because dealIdList splits it at once.
		newsidlist = dealIdList(getIntent().getStringExtra("ids"));
        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
        // The adapter starts empty so the list can show before the request returns.
        mAdapter = new ArticleListAdapter(mContext, new ArrayList<Article>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		Intent intent = new Intent(RecentlyActivity.this, ReadActivity.class);
        		Article article = (Article)mAdapter.getItem(position);
        		intent.putExtra("article", article);
        		startActivity(intent);
        	}
        });
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sent from onPostCreate, after onCreate has built the id list and the adapter that
		// message 0 needs.
		ExeProtocol.exe(new GetArticlesByIdsRequest(newsidlist), new ProtocolResponse(){

			@Override
			public void finish(BaseHttpResponse bhr) {
				GetArticlesByIdsResponse response = (GetArticlesByIdsResponse) bhr;
				if(response.hasLegalData()){
					// The list is posted to the main thread first, and the database write then
					// runs inside the callback.
					handler.obtainMessage(0, response.articles).sendToTarget();
					ArticleDao adao = new ArticleDao(getApplicationContext());
					adao.insertAndRefreshArticles(response.articles);
				}else{
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void error() {
				handler.sendEmptyMessage(2);
			}
			
		});
		
	}

	private void initTitlebar() {
		title_tv = (TextView) findViewById(R.id.titlebar_title);
		title_tv.setText(getString(R.string.recent_title));
		back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
		back_btn.setImageResource(R.drawable.return02);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
		overflow_btn
				.setVisibility(View.GONE);
	}

	/**
	 * Splits at commas and walks the parts from last to first, keeping only the first occurrence
	 * of each id. For example, "3,5,3,7" gives [7, 3, 5]. Any part that is not an integer, such as
	 * an empty entry between two commas or one with spaces, makes parseInt throw
	 * NumberFormatException.
	 */
	private ArrayList<Integer> dealIdList(String ids) {
		String[] strs = ids.split(",");
		ArrayList<Integer> idlist = new ArrayList<Integer>();
		for(int i=strs.length-1;i>=0;i--){
			int id = Integer.parseInt(strs[i]);
			// contains scans the list linearly, so removing repeats costs time quadratic in the
			// number of ids.
			if(!idlist.contains(id)){
				idlist.add(id);
			}
		}
		return idlist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Night mode is re-applied each time the screen returns to the foreground.
		nightModeManager.checkMode();
	}
	@Override
	public void finish() {
        // The back button also ends here, so the night-mode overlay is removed before the activity
        // closes.
        nightModeManager.remove();
		super.finish();
	}
}
