/*
 * Settings screen that can be closed by swiping from the left edge. It shows and changes the font
 * size level, the app language, night mode and the picture cache size. Values are read from and
 * written to ConfigManager and SettingConfig. onCreate binds views and fills the title bar, font
 * label and language label. Each onResume posts message 7 to the handler, which refreshes the
 * cache size and the night-mode checkbox, and then asks NightModeManager to check the mode.
 * Toggling the checkbox saves the mode and runs that same onResume path again.
 */
package com.zaldenix.cnnnews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.setting.SettingConfig;
import com.zaldenix.core.thread.GitHubImageLoader;
import com.zaldenix.core.util.FileSize;
import com.zaldenix.core.widget.dialog.CustomToast;

import java.io.File;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private Context mContext;
    private ImageButton back_btn;
    private TextView title_tv;
    private ImageButton overflow_btn;

    @Bind(R.id.font_size_tv)
    TextView fontSizeTv;//字体大小
    @Bind(R.id.picSize)
    TextView piccachesize_tv;//图片缓存大小
    @Bind(R.id.nightmode_checkbox)
    CheckBox nightmode_cb;
    @Bind(R.id.languagemode_tv)
    TextView languagemode_tv;

    private int appLanguage;
    private int edgeFlag;
    private SwipeBackLayout mSwipeBackLayout;    //屏幕左侧侧滑功能
    private WindowManager mWindowManager;
    private NightModeManager nightModeManager;

    /**
     * The no-argument Handler is tied to the looper of the thread that creates the activity, so
     * initText and initCheckBox run on the UI thread after the current message finishes.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 7 is the only message handled. onResume is the only place that sends it.
                case 7:
                    initText();
                    initCheckBox();
                    break;
                default:
                    break;
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.setting);
        CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager, mContext);
        // Must run before setFontSizeTV and initLanguage, because both write to views that
        // ButterKnife binds here.
        ButterKnife.bind(this);
        initTitlebar();
        setFontSizeTV();

        mSwipeBackLayout = getSwipeBackLayout();   //左侧滑动效果
        // Swipe-back is tracked only from the left edge of the screen.
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);


        initLanguage();


    }

    private void initTitlebar() {
        back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
        back_btn.setImageResource(R.drawable.return02);
        back_btn.setOnClickListener(this);
        overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
        // The overflow button is hidden and gets no listener, so only the back button reacts in
        // this title bar.
        overflow_btn.setVisibility(View.GONE);
        title_tv=(TextView)findViewById(R.id.titlebar_title);
        title_tv.setText(getResources().getString(R.string.setting_title));
    }

    private void setFontSizeTV() {
        StringBuilder sb = new StringBuilder();
        // The stored level is drawn as level+1 letters. Level 0 shows "A" and level 3 shows
        // "AAAA". A negative level leaves the label empty.
        int level = ConfigManager.Instance().loadInt("fontSizeLevel");
        for (int i = 0; i <= level; i++) {
            sb.append("A");
        }
        fontSizeTv.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.titlebar_back_button:
                finish();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.setting_applanguage)
    void setLanguage() {
        final String[] language = mContext.getResources().getStringArray(
                R.array.language);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.alert_title);


        // The current appLanguage is preselected, so it must be a valid index into
        // R.array.language.
        builder.setSingleChoiceItems(language, appLanguage,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                appLanguage = 0;
                                break;
                            case 1:
                                appLanguage = 1;
                                break;
                            case 2:
                                appLanguage = 2;
                                break;
                            case 3:
                                break;
                            default:
                                appLanguage = 0;
                                break;
                        }
                        // The choice is saved first and then broadcast as the "changeLanguage"
                        // action, so receivers can read the new value from ConfigManager.
                        ConfigManager.Instance().putInt("applanguage", appLanguage);
                        Intent intent = new Intent();
                        intent.setAction("changeLanguage");
                        mContext.sendBroadcast(intent);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.alert_btn_cancel, null);
        builder.create().show();


    }

    @OnClick(R.id.setting_nightmode)
    void clickNightModeView() {
        // Tapping the whole row flips the checkbox. This fires its change listener from
        // initCheckBox, which saves the new mode.
        nightmode_cb.toggle();
    }

    @OnClick(R.id.setting_clearpiccache)
    void clearPicCache() {
        CustomToast.showToast(mContext, R.string.setting_deleting, 2000);
        GitHubImageLoader.Instace(mContext).clearCache();
        // The label is set to "0B" right away rather than measured again. The next onResume
        // measures the folder through getSize(0).
        piccachesize_tv.setText("0B");
    }

    @OnClick(R.id.setting_recommend)
    void recommendApp() {

        String text = getString(R.string.setting_share1) + Constant.APPName
                + getString(R.string.setting_share2)
                + "：http://apps.example/android/androidDetail.jsp?id=" + Constant.APPID;
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        shareInt.setType("text/*");
        shareInt.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets the chooser start even though the intent is built in a share context. The
        // "sms_body" extra carries the same text for messaging apps that read that key instead of
        // EXTRA_TEXT.
        shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareInt.putExtra("sms_body", text);
        startActivity(Intent.createChooser(shareInt,
                getString(R.string.setting_share_ways)));

    }//分享

    @OnClick(R.id.setting_aboutiyuba)
    void openAboutActivity() {
        this.startActivity(new Intent(mContext, AboutActivity.class));
    }//关于我们

    @OnClick(R.id.setting_fontsize)
    void changeFontSize() {
        int level = ConfigManager.Instance().loadInt("fontSizeLevel");
        // The level cycles through 0 to 3. For example, 3 becomes (3+1)%4 = 0, so the label goes
        // from "AAAA" back to "A".
        level = (level + 1) % 4;
        ConfigManager.Instance().putInt("fontSizeLevel", level);
        setFontSizeTV();
    }//调节字体

    private void initLanguage() {
        appLanguage = ConfigManager.Instance().loadInt("applanguage");
        String[] language = mContext.getResources().getStringArray(
                R.array.language);
        // The saved index picks the label text. A value outside the array's range would throw here
        // in onCreate.
        languagemode_tv.setText(language[appLanguage]);
    }//选择语言

    private void initText() {
        piccachesize_tv.setText(getSize(0));
    }

    /**
     * type 0 measures the picture folder. Any other value measures the video folder. Only 0 is
     * passed in this class.
     */
    private String getSize(int type) {
        if (type == 0) {

            return FileSize.getInstance().getFormatFolderSize(
                    new File(Constant.picAddr));
        } else {
            return FileSize.getInstance().getFormatFolderSize(
                    new File(Constant.videoAddr));
        }

    }


    private void initCheckBox() {
        // setChecked runs before the new listener is attached. Because onResume repeats this, each
        // call replaces the previous listener.
        nightmode_cb.setChecked(SettingConfig.Instance().isNight());
        nightmode_cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Log.e(TAG, "isChecked : " + isChecked);
                        setNightMode();
                    }
                });

    }

    private void setNightMode() {
        if (nightmode_cb.isChecked()) {
            SettingConfig.Instance().setNight(true);
        } else {
            SettingConfig.Instance().setNight(false);
        }
        // onResume is called directly to refresh the labels and checkbox through message 7 and to
        // let NightModeManager apply the mode that was just saved.
        onResume();
    }

    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(7);
        // This runs after the message is posted but before it is handled, so the mode check
        // happens before initCheckBox updates the checkbox.
        nightModeManager.checkMode();
    }

    @Override
    public void finish() {
        // The night-mode manager was created with this activity's WindowManager. It is told to
        // remove its state before the activity closes.
        nightModeManager.remove();
        super.finish();
    }

}
