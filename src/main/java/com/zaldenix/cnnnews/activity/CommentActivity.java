/*
 * Hosts a single CommentFragment in the R.id.content container for the article id passed in the
 * intent, with swipe back from the left edge only. It rechecks night mode on every resume, removes
 * the night mode manager in finish, and pairs MobclickAgent onResume and onPause calls for Umeng
 * statistics.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.fragment.CommentFragment;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.core.activity.CrashApplication;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 具体评论列表的Activity
 */
public class CommentActivity extends SwipeBackActivity {
    // 上下文
    private Context mContext;

    // 夜间模式管理器
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;

    // fragment管理器
    private FragmentManager fragmentManager;

    // 包含的fragment
    private CommentFragment commentFragment;

    // 滑动返回
    private SwipeBackLayout mSwipeBackLayout;
    private int edgeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        mContext = this;
        setContentView(R.layout.fragmentcontainer);

        // 添加到最大的一个集合中
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // 控制夜间模式
        nightModeManager = new NightModeManager(mWindowManager, mContext);

        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

        fragmentManager = getSupportFragmentManager();

        // 初始化fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated activity gets back the fragment that the fragment manager restored.
        commentFragment = (CommentFragment) fragmentManager.findFragmentById(R.id.content);

        if (commentFragment == null) {

            // Without an "articleId" extra the fragment is created for id 0.
            commentFragment = CommentFragment.newInstance(getIntent().getIntExtra("articleId", 0));
            transaction.add(R.id.content, commentFragment);
        } else {
            // The restored fragment is already in the container, so it is only shown and not added
            // a second time.
            transaction.show(commentFragment);
        }
        // The add or show takes effect only once this transaction is committed.
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onResume(mContext);
        // Rechecked on each resume, so a mode switched elsewhere applies here on return.
        nightModeManager.checkMode();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Matches the MobclickAgent.onResume call above, so each visible period is reported with
        // both a start and an end.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void finish() {
        // Called before super.finish, so any close that goes through finish removes it.
        nightModeManager.remove();
        super.finish();
    }
}
