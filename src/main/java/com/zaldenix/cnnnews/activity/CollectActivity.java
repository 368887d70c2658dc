/*
 * Shows the articles the current user has collected, read synchronously from two local DAOs in
 * onCreate: UserArticleDao gives the collected ids and ArticleDao turns them into Article objects.
 * Null entries are dropped before the list goes to an ArticleListAdapter, and tapping a row opens
 * ReadActivity with that Article. getDataList2 fetches articles by id over the network instead and
 * passes them to the UI-thread handler, which appends them to datalist and refreshes the adapter.
 * NightModeManager is rechecked on each resume and removed in finish.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.zaldenix.cnnnews.dao.UserArticleDao;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsRequest;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsResponse;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class CollectActivity extends SwipeBackActivity {

    private static final String TAG = CollectActivity.class.getSimpleName();

    /**
     * Filled by CollectActivity$$ViewBinder when ButterKnife.bind runs in onCreate, so it is null
     * before that call.
     */
    @Bind(R.id.listView1)
    ListView listView;
    private Context mContext;
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;
    private TextView titleTv;
    private ImageButton back_btn, overflow_btn;
    private String userId;
    /**
     * Replaced in onCreate by the list that ArticleDao returns, and the handler appends to
     * whatever list this field holds when a message arrives.
     */
    private List<Article> datalist = new ArrayList<Article>();
    private ArticleListAdapter mAdapter;

    private SwipeBackLayout mSwipeBackLayout;
    private int edgeFlag;

    /**
     * This handler is built during construction on the UI thread. Message 0 therefore appends the
     * articles it carries to datalist and refreshes the adapter on that thread, whichever thread
     * sends it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    // msg.obj must be a List<Article>; the cast is unchecked, so a list of another
                    // type only fails when its items are read.
                    datalist.addAll((List<Article>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            // Returning true tells the Handler the message is consumed, so its own handleMessage
            // is not called.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		/* 初始化全局变量 */
        mContext = this;
        setContentView(R.layout.collect);
        // Registers the activity with the CrashApplication instance before the rest of setup.
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager, mContext);
        // Must follow setContentView so that listView1 exists in the layout, or the binder's
        // findRequiredView fails.
        ButterKnife.bind(this);
        initTitlebar();

        mSwipeBackLayout = getSwipeBackLayout();
        // Only the left screen edge starts a swipe-back gesture.
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

		/* 初始化其他 */
        try {
            userId = AccountManager.Instace(mContext).userId;
        } catch (Exception e) {
            // Any exception from AccountManager leaves userId as "0", so getNewsId still gets a
            // number to parse.
            userId = "0";
        }
        // getNewsId parses userId with Integer.valueOf, so it must be a decimal integer string or
        // a NumberFormatException ends onCreate.
        List<Integer> idList = getNewsId(userId);
        datalist = getDatalist(idList);
        if (datalist.size() != 0) {
            // After a removal i steps back so the item that shifted into slot i is checked too;
            // for [a, null, null, b], i=1 removes twice and the list ends as [a, b].
            for (int i = 0; i < datalist.size(); i++)
                if (datalist.get(i) == null) {
                    datalist.remove(i);
                    i--;
                }
            // The adapter gets the list after nulls are removed, so row positions match the
            // filtered list.
            mAdapter = new ArticleListAdapter(mContext, datalist);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    expressItemClick(position);
                }
            });
        } else
            CustomToast.showToast(getApplicationContext(), R.string.no_data, 1000);
    }

    private void expressItemClick(int position) {
        Intent intent = new Intent(mContext, ReadActivity.class);
        Article item = (Article) mAdapter.getItem(position);
        // Article is passed as an intent extra, so it must be Serializable or Parcelable;
        // ReadActivity reads it under the key "article".
        intent.putExtra("article", item);
        startActivity(intent);
    }

    private void initTitlebar() {
        titleTv = (TextView) this.findViewById(R.id.titlebar_title);
        titleTv.setText(getResources().getString(R.string.collect_title));
        back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
        back_btn.setImageResource(R.drawable.return02);
        // Back calls the finish override below, so the night mode manager is removed on this path
        // too.
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
        overflow_btn.setVisibility(View.GONE);
    }

    private List<Integer> getNewsId(String userId) {
        UserArticleDao uadao = new UserArticleDao(getApplicationContext());
        // For example, userId "42" becomes 42 before the lookup.
        return uadao.getUserCollectedArticleIds(Integer.valueOf(userId));
    }

    private List<Article> getDatalist(List<Integer> idList) {
        ArticleDao adao = new ArticleDao(getApplicationContext());
        return adao.getArticles(idList);
    }

    private void getDataList2(List<Integer> ids) {
        // Results are appended to datalist and the list is redrawn, both through the handler rather
        // than inside the callback.
        ExeProtocol.exe(new GetArticlesByIdsRequest(ids),
                new ProtocolResponse() {
                    @Override
                    public void finish(BaseHttpResponse bhr) {
                        GetArticlesByIdsResponse response = (GetArticlesByIdsResponse) bhr;
                        // When the response has no legal data nothing is sent to the handler, so
                        // the list stays as it is.
                        if (response.hasLegalData()) {
                            handler.obtainMessage(0, response.articles).sendToTarget();
                        } else {
                            Log.e(TAG, "WTF");
                        }
                    }

                    @Override
                    public void error() {
                        // A failed request is only logged; datalist and the adapter are not
                        // touched.
                        Log.e(TAG, "WTF server");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a mode set on another screen applies here too.
        nightModeManager.checkMode();
    }

    @Override
    public void finish() {
        // Placed before super.finish so it runs on every close that goes through finish, including
        // the back button.
        nightModeManager.remove();
        super.finish();
    }
}
