/*
 * Hosts a MeFragment in the R.id.content container, with swipe back from the left edge only, night
 * mode rechecked on each resume and the manager removed in finish. Before the fragment is added,
 * it is given hostaction, so a logout in the fragment finishes the activity held in
 * MySpaceActivity.instance.
 */
package com.zaldenix.cnnnews.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.main.MeFragment;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Me界面
 */
public class MeActivity extends SwipeBackActivity {
    private static final String TAG = MeActivity.class.getSimpleName();

    // 上下文
    private Context mContext;

    // 夜间模式管理器
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;

    // fragment管理器
    private FragmentManager fragmentManager;
    // Me界面
    private MeFragment meFragment;

    // 滑动返回
    private SwipeBackLayout mSwipeBackLayout;
    private int edgeFlag;

    /**
     * Given to MeFragment for logout. It closes the activity held in MySpaceActivity.instance,
     * which must be set by then, or this throws a NullPointerException.
     */
    public MeFragment.IHostLogoutAction hostaction = new MeFragment.IHostLogoutAction() {

        @Override
        public void call() {
            MySpaceActivity.instance.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化
        mContext = this;
        setContentView(R.layout.fragmentcontainer);

        // 管理器初始化
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager, mContext);

        // 滑动控制
        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

        fragmentManager = getSupportFragmentManager();

        // fragment加载
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // meFragment is not assigned anywhere before this point, so onCreate takes the first
        // branch and adds a new MeFragment.
        if (meFragment == null) {
            meFragment = new MeFragment();
            // Set before the fragment is added and the transaction committed.
            meFragment.setHostLogoutAction(hostaction);
            transaction.add(R.id.content, meFragment);
        } else {
            transaction.show(meFragment);
        }
        // The add takes effect only once this transaction is committed.
        transaction.commit();
        // Logged at error level on every onCreate.
        Log.e(TAG, "finish here");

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
