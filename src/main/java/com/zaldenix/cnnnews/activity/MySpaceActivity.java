/*
 * Shows the user's personal-center screen: the user's name and avatar, a set of entries that open
 * other screens, and a dialog for choosing a course difficulty level. onCreate fills the course
 * list, binds the views and loads the account name and avatar. It then builds the level dialog
 * once, from an inflated layout whose list uses the same course data. The chosen level's id is
 * saved in ConfigManager under "courseName", and searchName turns it back into a display name when
 * the screen is created again. The recent-reading entry asks the server first and opens its list
 * only when there is something to show.
 */
package com.zaldenix.cnnnews.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.CourseDiffAdapter;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.CourseDeffDetail;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoResponse;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.activity.discover.WordCollection;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.thread.GitHubImageLoader;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 个人中心页面
 *
 */
public class MySpaceActivity extends SwipeBackActivity {
	
	/**
	 * Set to the current screen in onCreate so that other code can reach it; nothing in this class
	 * clears it.
	 */
	public static MySpaceActivity instance = null;
	private static final String TAG = MySpaceActivity.class.getSimpleName();

	private Context mContext;
	
	private TextView titleTv;
	private ImageButton back_btn;
	private ImageButton overflow_btn;
	private SwipeBackLayout mSwipeBackLayout;
	private int edgeFlag;
	/**
	 * Created the first time goDegreeSelect runs and reused after that; the dialog's back button
	 * and item clicks dismiss it.
	 */
	private Dialog dialog = null;
    private TextView textCont;
    private AlertDialog.Builder builder;
    
    private LayoutInflater inflater;
    private View layout;
    private ListView lv;
    /**
     * Course levels in display order, filled by initData before anything reads them; both the
     * dialog's adapter and searchName use this list.
     */
    private List<CourseDeffDetail> mDatas = new ArrayList<>();
    private TextView dialogTit;

	private String username;
	private String userId;

	@Bind(R.id.myspace_username)
	TextView usernametv;
	
	@Bind(R.id.profile_image)
	CircleImageView userhead;
	
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        instance = this;
        setContentView(R.layout.myspace);

        // initData has to run before the adapter is created and before searchName is called below.
        // Otherwise the dialog list would be empty and the saved id would be shown raw.
        initData();
        
        CrashApplication.getInstance().addActivity(this);
        textCont = (TextView)findViewById(R.id.text_content);
		mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager,mContext);
		
		// Binding has to come after setContentView and before initview, which writes to usernametv
		// and userhead.
		ButterKnife.bind(this);
		
		username = AccountManager.Instace(mContext).userName;
		userId = AccountManager.Instace(mContext).userId;
        
        initTitlebar();
		initview();
        
        mSwipeBackLayout = getSwipeBackLayout();
		edgeFlag = SwipeBackLayout.EDGE_LEFT;
		// Only a swipe from the left edge starts the swipe-to-close gesture.
		mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
        // The saved value is a course id such as "cet4"; searchName turns it into "英语四级" for
        // display, or shows it unchanged when no entry matches.
        textCont.setText(searchName(ConfigManager.Instance().loadString("courseName")));


		//点击返回按钮 dissMyss dialog
		builder = new AlertDialog.Builder(mContext);
        // The level dialog's layout is inflated once here and handed to the builder at the end of
        // onCreate; goDegreeSelect shows it later.
        inflater = LayoutInflater.from(this);
        layout = inflater.inflate(R.layout.course_diff, null);
        // This is the dialog's own back button, found inside the inflated layout, not the screen's
        // title-bar button with the same id.
        ImageButton ib = (ImageButton) layout.findViewById(R.id.titlebar_back_button);
        dialogTit = (TextView) layout.findViewById(R.id.chosn_degree);
        ListView lv = (ListView)layout.findViewById(R.id.course_difflist);
        CourseDiffAdapter cda = new CourseDiffAdapter(mContext, mDatas);
        lv.setAdapter(cda);
        
        ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}
				
			}
		});
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mDatas directly because the adapter was built over that list.
				// Tapping the fifth row shows "英语四级" and stores "cet4" under the "courseName" key.
				// dialog is already set at this point, since the list is only on screen inside it.
				CourseDeffDetail cdd = mDatas.get(position);
				textCont.setText(cdd.courseName);
                ConfigManager.Instance().putString("courseName", cdd.id);
				dialog.dismiss();
			}
		});
        builder.setView(layout);
    }

    private void initTitlebar() {
  		titleTv = (TextView) findViewById(R.id.titlebar_title);
  		titleTv.setText(getResources().getString(R.string.personalcenter));
  		back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
  		back_btn.setImageResource(R.drawable.return02);
  		back_btn.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				onBackPressed();
  			}
  		});
  		overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
  		overflow_btn.setVisibility(View.GONE);

  	}

	private void initview() {
		usernametv.setText(username);
		GitHubImageLoader.Instace(mContext).setPic(AccountManager.Instace(mContext).userId,userhead);
	}

	@OnClick(R.id.myspace_hasread)
	void goHasread() {
			// Asks the server for the user's recent reading before leaving this screen. If there
			// is reading data, RecentlyActivity opens with the ids in the "ids" extra. If there is
			// none, or the request fails, a toast appears and the screen stays open.
			ExeProtocol.exe(new GetRecentReadInfoRequest(userId), new ProtocolResponse() {
				@Override
				public void finish(BaseHttpResponse bhr) {
					GetRecentReadInfoResponse response = (GetRecentReadInfoResponse) bhr;
					if (response.hasReadInfo()) {
						Intent intent = new Intent(mContext, RecentlyActivity.class);
						intent.putExtra("ids", response.getIdsString());
						startActivity(intent);
					} else {
						// The toasts are posted through runOnUiThread so they reach the UI thread
						// whichever thread delivers the callback.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CustomToast.showToast(mContext, R.string.no_data, 1000);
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
							CustomToast.showToast(mContext, R.string.server_error);
						}
					});
				}
			});
	}

	@OnClick(R.id.myspace_readstatistics)
	void goStatistics() {
			startActivity(new Intent(mContext,ReadStatisticsActivity.class));
	}
	
	@OnClick(R.id.myspace_me)
	void goMe() {
			startActivity(new Intent(mContext,MeActivity.class));
	}

	@OnClick(R.id.profile_image)
	void goProfile() {
	}
	
	@OnClick(R.id.myspace_wordcollection)
	void goWordcollection() {
			startActivity(new Intent(mContext,WordCollection.class));
	}
	
	@OnClick(R.id.myspace_discover)
	void goDiscover() {
			Intent intent=new Intent(mContext,DiscoverActivity.class);
			startActivity(intent);
			// Sets the slide animation for this one transition; it has to follow startActivity to
			// apply to it.
			MySpaceActivity.this.overridePendingTransition(R.anim.right_in,R.anim.left_out);
	}

	@OnClick(R.id.myspace_setting)
	void goSetting() {
			startActivity(new Intent(mContext,SettingActivity.class));
	}
	
	@OnClick(R.id.myspace_favor)
	void goFavor() {
			startActivity(new Intent(mContext,CollectActivity.class));
	}
	
	@OnClick(R.id.myspace_diffdegree)
	void goDegreeSelect() {
	// The dialog's header is copied from the screen's current level text on every open, because an
	// item click changes that text.
	dialogTit.setText(textCont.getText());
	    // Showing the same dialog again, instead of calling builder.show() a second time, keeps
	    // the single inflated layout from being given a second parent.
	    if(dialog==null){
            dialog = builder.show();
        }else{
            dialog.show();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end are reported in onResume and onPause with the same tag, so the
		// analytics can pair them.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
		// checkMode runs on every resume; finish calls remove on the same manager before the
		// activity closes.
		nightModeManager.checkMode();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void finish() {
		nightModeManager.remove();
		super.finish();
	}	
	
	/**
	 * A single dt object is refilled for every level, and a new CourseDeffDetail is built from it
	 * before each add. Each block of assignments must therefore come before its add. The last
	 * entry, id "0" named "全部", covers all levels.
	 */
	private void initData() 
	{
		CourseDeffDetail dt = new CourseDeffDetail();
		dt.id = "xiaoxue";
        dt.imageSrc =getRes("xiaoxue");
        dt.courseName = "小学";
        dt.courseDiff = "难度系数1~5";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "zhongkao";
        dt.imageSrc = getRes("chuzhong");
        dt.courseName = "初中";
        dt.courseDiff = "难度系数5~9";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "gaokao";
        dt.imageSrc = getRes("gaozhong");
        dt.courseName = "高中";
        dt.courseDiff ="难度系数6~11";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "cet3";
        dt.imageSrc = getRes("sanji");
        dt.courseName = "英语三级";
        dt.courseDiff ="难度系数9~11";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "cet4";
        dt.imageSrc = getRes("siji");
        dt.courseName = "英语四级";
        dt.courseDiff ="难度系数8~12";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "cet6";
        dt.imageSrc = getRes("liuji");
        dt.courseName = "英语六级";
        dt.courseDiff ="难度系数10~15";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "kaoyan";
        dt.imageSrc = getRes("kaoyan");
        dt.courseName = "考研";
        dt.courseDiff ="难度系数9~16";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "toefl";
        dt.imageSrc = getRes("tuofu");
        dt.courseName = "托福";
        dt.courseDiff ="难度系数12~18";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "ielts";
        dt.imageSrc = getRes("yasi");
        dt.courseName = "雅思";
        dt.courseDiff ="难度系数12~18";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "zhuan4";
        dt.imageSrc = getRes("zhuansi");
        dt.courseName = "专业四级";
        dt.courseDiff ="难度系数10~16";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "zhuan8";
        dt.imageSrc = getRes("zhuanba");
        dt.courseName = "专业八级";
        dt.courseDiff ="难度系数10~16";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "business";
        dt.imageSrc = getRes("shangwu");
        dt.courseName = "商务英语";
        dt.courseDiff ="难度系数12~20";
        mDatas.add(new CourseDeffDetail(dt));
        
        dt.id = "0";
        dt.imageSrc = getRes("zonghe");
        dt.courseName = "全部";
        dt.courseDiff ="难度系数1~20";
        mDatas.add(new CourseDeffDetail(dt));
	}

	/**
	 * Looks up a drawable by its resource name in this app's package and decodes it to a bitmap;
	 * the names come from initData.
	 */
	public Bitmap getRes(String name){
        ApplicationInfo appInfo = getApplicationInfo();  
         int resID = getResources().getIdentifier(name ,"drawable", appInfo.packageName);  
         return BitmapFactory.decodeResource(getResources(), resID);
    }
    /**
     * Linear search for the first entry whose id equals the argument. For example, "toefl" returns
     * "托福", while an unknown id comes back unchanged. equals is called on the stored id, so a null
     * argument matches nothing and is returned as null.
     */
    public String searchName(String id)
    {
        String result = id;
        for (int i = 0; i < mDatas.size(); i++) 
        {
			if(mDatas.get(i).id.equals(id))
			{
				result = mDatas.get(i).courseName;
				break;
			}
		}
        return result;
  }
}
