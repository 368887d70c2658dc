/*
 * Splash screen shown at launch. It writes default settings the first time the app runs, shows a
 * cached ad picture or a bundled fallback, and then opens MainActivity three seconds after
 * resuming. While the screen is visible, a network request fetches a newer ad picture and saves it
 * over the cached file, to be shown on a later launch. A background thread constructs ArticleDao
 * so database setup happens off the UI thread.
 */
package com.zaldenix.cnnnews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.protocol.AdRequest;
import com.zaldenix.cnnnews.protocol.AdResponse;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.util.ReadBitmap;
import com.zaldenix.core.util.SaveImage;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WelcomeActivity extends Activity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private File adPicDir;
    private File adPic;
    @Bind(R.id.welcome_changepic)
    ImageView changePic;
    private String adPicpath;
    private String adPicDirpath;
    private Context mContext;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is the delayed start posted in onResume. finish() removes the
                    // splash screen from the back stack, so Back from MainActivity does not return
                    // to it.
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                    break;

                default:
                    break;
            }
            return true;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // firstUse is set to 1 in the same step, so the default news id 105 is written only on the
        // first launch.
        if (ConfigManager.Instance().loadInt("firstUse") == 0) {
            // 默认
            ConfigManager.Instance().putInt("chosnNewsId", 105);
            ConfigManager.Instance().putInt("firstUse", 1);
        }
        if (ConfigManager.Instance().loadString("courseName").isEmpty()) {
            ConfigManager.Instance().putString("courseName", "0");
        }

        // 设置umeng信息
        MobclickAgent.setDebugMode(false);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        this.setContentView(R.layout.welcome);

        ButterKnife.bind(this);

        // The cached ad picture always lives at <envir>/ad/ad.jpg. The folder is created here so
        // that a later save can write the file.
        adPicDirpath = Constant.envir + "/ad";
        adPicpath = adPicDirpath + "/ad.jpg";
        adPicDir = new File(adPicDirpath);
        adPic = new File(adPicpath);
        if (!adPicDir.exists()) {
            adPicDir.mkdirs();
        }

        initview();
        getNewStartupPic();
        triggerDBUpgrade();
    }


    private void initview() {
        try {
            // Any failure falls back to the bundled drawable. On a first launch the file does not
            // exist yet, so FileInputStream throws and the fallback is shown.
            changePic.setImageBitmap(ReadBitmap.readBitmap(mContext, new FileInputStream(adPic)));
        } catch (Exception e) {
            changePic.setImageResource(R.drawable.yingyu);
        }
    }


    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
        // 3秒后进入主界面
        handler.sendEmptyMessageDelayed(0, 3000);
    }


    protected void onPause() {
        super.onPause();
        // The three seconds start again on the next onResume.
        handler.removeMessages(0);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }


    private void getNewStartupPic() {
        ExeProtocol.exe(new AdRequest(), new ProtocolResponse() {

            @Override
            public void finish(BaseHttpResponse bhr) {
                AdResponse response = (AdResponse) bhr;
                if (response.isResponseSuccess()) {
                    try {
                        // The picture is downloaded and saved only when the response reports
                        // success. initview has already run, so the new file appears only on a
                        // later launch.
                        URL adPicUrl = new URL(response.adPicUrl);
                        InputStream adPicStream = adPicUrl.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(adPicStream);
                        adPicStream.close();
                        SaveImage.saveImage(adPicpath, bitmap);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error() {
                Log.e(TAG, "something wrong happen!!");
            }
        });
    }

    private void triggerDBUpgrade() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created on a separate thread and then dropped. Only the work done by
                // its constructor matters here.
                new ArticleDao(getApplicationContext());
            }
        }).start();
    }


}
