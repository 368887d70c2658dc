/*
 * Hosts a DiscoverFragment in the R.id.content container, reusing the one the fragment manager
 * restores when the activity is recreated. Only the left screen edge starts a swipe-back gesture.
 * Night mode is rechecked on each resume, and the manager is removed in finish before the activity
 * closes.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.main.DiscoverFragment;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 发现页面
 */
public class DiscoverActivity extends SwipeBackActivity {

    // 上下文
    private Context mContext;

    // 夜间模式管理器
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;

    // fragment管理器
    private FragmentManager fragmentManager;
    // 发现界面
    private DiscoverFragment discoverFragment;

    // 滑动返回
    private SwipeBackLayout mSwipeBackLayout;
    private int edgeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.fragmentcontainer);

        // Registers the activity with the CrashApplication instance.
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Built here in onCreate because onResume and finish both call it and would fail on null.
        nightModeManager = new NightModeManager(mWindowManager, mContext);

        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

        fragmentManager = getSupportFragmentManager();

        // fragment的载入
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new activity has no DiscoverFragment yet, so onCreate adds a fresh one into
        // R.id.content; a recreated one shows the fragment that the fragment manager restored.
        discoverFragment = (DiscoverFragment) fragmentManager.findFragmentById(R.id.content);
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
            transaction.add(R.id.content, discoverFragment);
        } else {
            transaction.show(discoverFragment);
        }
        // Nothing is added or shown until this commit.
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecked on each resume, so a mode switched on another screen applies here on return.
        nightModeManager.checkMode();
    }

    @Override
    public void finish() {
        // Called before super.finish, so any close that goes through finish removes it.
        nightModeManager.remove();
        super.finish();
    }
}
