/*
 * Shows a user's reading statistics as four counters and two charts drawn by JavaScript inside
 * WebViews. onCreate binds the views, starts a spinning loading circle and sends three requests
 * keyed by the logged-in user id. Each response callback stores its part in string fields and
 * calls checkData. When all six strings are non-empty, checkData posts message 0 to the
 * main-thread handler, which hides the loader and runs initview to fill the counters and load the
 * chart page into both WebViews. Empty data or request errors post toast messages instead, and the
 * loader then stays visible.
 */
package com.zaldenix.cnnnews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Category;
import com.zaldenix.cnnnews.model.ReadInfo;
import com.zaldenix.cnnnews.protocol.GetProportionRequest;
import com.zaldenix.cnnnews.protocol.GetProportionResponse;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoResponse;
import com.zaldenix.cnnnews.protocol.GetUserReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetUserReadInfoResponse;
import com.zaldenix.cnnnews.view.LoadingCircle;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ReadStatisticsActivity extends SwipeBackActivity {
	private static final String TAG = ReadStatisticsActivity.class.getSimpleName();
	/**
	 * Series text for the line chart, filled by dealLineData. The empty string means it has not
	 * been received yet, which checkData relies on.
	 */
	private String data_line = "";
	private String option_line = "";
	private String data_pie = "";
	private String option_pie = "";
	@Bind(R.id.webview_line) WebView webview_line;
	private TextView titleTv;
	private ImageButton back_btn;
	private ImageButton overflow_btn;
	private SwipeBackLayout mSwipeBackLayout;
	private int edgeFlag;
	private Context mContext;
	@Bind(R.id.webview_pie) WebView webview_pie;
	@Bind(R.id.total_wpm_tv) TextView totalWPM;
	@Bind(R.id.readed_article_word_sum_tv) TextView wordsSum;
	@Bind(R.id.readed_article_sum_tv) TextView articleSum;
	@Bind(R.id.ranking_tv) TextView ranking;
	@Bind(R.id.loading_circle) LoadingCircle loadingCircle;
	@Bind(R.id.loading_layout) View loadingLayout;
	/**
	 * Counters from the user-info request. Each stays empty until that request succeeds.
	 */
	String data_ranking = "";
	String data_wpm = "";
	String data_article_sum = "";
	String data_words_sum = "";
	/**
	 * Read and set only inside the synchronized checkData, so message 0 is posted at most once.
	 */
	private boolean built;
    /**
     * 保存一个窗口管理者实例
     */
    private WindowManager mWindowManager;
    /**
     * 夜间模式管理
     */
    private NightModeManager nightModeManager;

	/**
	 * Created with the activity on the main thread, so messages are handled there and the network
	 * callbacks post here rather than touching views. Message 0 builds the screen, 1 shows a
	 * no-data toast and 2 a server-error toast.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Stops the rotation started in onCreate before the loading layout is hidden.
				loadingCircle.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				initview();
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
	private Animation rotate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Log.v(TAG, "1");
		
		setContentView(R.layout.activity_readstatistics);
		Log.v(TAG, "2");
		
		CrashApplication.getInstance().addActivity(this);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        nightModeManager = new NightModeManager(mWindowManager,mContext);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout. It must also come before loadingCircle is used below.
		ButterKnife.bind(this);
		Log.v(TAG, "3");
		
		initTitlebar();
		rotate = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate);
		// Keeps spinning until message 0 arrives. If any request fails, it never stops.
		loadingCircle.startAnimation(rotate);
		Log.v(TAG, "7");
		
		// The requests go out here. Their results reach the views only through the handler.
		initData();
		Log.v(TAG, "8");
        mSwipeBackLayout = getSwipeBackLayout();
        edgeFlag = SwipeBackLayout.EDGE_LEFT;
        // Only a swipe from the left edge closes the screen.
        mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
		Log.v(TAG, "9");
	}

	private void initTitlebar() {
		Log.v(TAG, "4");
		titleTv = (TextView) findViewById(R.id.titlebar_title);
		titleTv.setText(getResources().getString(R.string.readstatistics));
		back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
		back_btn.setImageResource(R.drawable.return02);
		Log.v(TAG, "5");
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
		overflow_btn.setVisibility(View.GONE);
		Log.v(TAG, "6");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		
		// Each counter keeps its layout text as a prefix and gets the received value appended, for
		// example a label plus "120". A second run would append again, and the built flag prevents
		// that.
		String tempStr = articleSum.getText().toString();
		articleSum.setText(tempStr + data_article_sum);
		tempStr = wordsSum.getText().toString();
		wordsSum.setText(tempStr + data_words_sum);
		tempStr = totalWPM.getText().toString();
		totalWPM.setText(tempStr + data_wpm);
		tempStr = ranking.getText().toString();
		ranking.setText(tempStr + data_ranking);
		webview_line.getSettings().setJavaScriptEnabled(true);
		webview_line.setWebChromeClient(new WebChromeClient());
		// drawChart is called in onPageFinished because it exists only after chart.html has
		// loaded.
		webview_line.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// With data_line "[[1,150],[2,180]]" this runs drawChart([[[1,150],[2,180]]],
				// {...}): the single series is wrapped in one more array, and the options string
				// is passed as a JavaScript object literal.
				webview_line.loadUrl("javascript:drawChart(" + "["
						+ data_line + "]," + option_line + ")");
			}
		});
		webview_line.loadUrl("file:///android_asset/chart.html");
		webview_pie.getSettings().setJavaScriptEnabled(true);
		webview_pie.setWebChromeClient(new WebChromeClient());
		webview_pie.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each slice object from dealPieData becomes one element of the array, giving for
				// example drawChart([{ data : [[0, 5]], label : 'a' }, ...], {...}).
				webview_pie.loadUrl("javascript:drawChart(" + "[" + data_pie
						+ "]," + option_pie + ")");
			}
		});
		webview_pie.loadUrl("file:///android_asset/chart.html");
	}

	private void initData() {
		// Both option strings are inserted verbatim into the JavaScript call. The line chart's y
		// axis has a maximum of 600.
		option_line  = "{ xaxis: {tickDecimals: \'no\'}, yaxis: { max: 600}, mouse: {track: true}}" ; 
		option_pie = "{ HtmlText : false, shadowSize : 0, grid : {verticalLines : false, horizontalLines : false}, xaxis : {showLabels : false}, yaxis : {showLabels : false}, pie : {show : true, explode : 4}, legend : {position: 'se', backgroundColor : '#d2e8ff'}}";

		String uid = AccountManager.Instace(mContext).userId;
		Log.v("ReadStatisticsActivity","initData0");
		// The three requests run independently and may finish in any order. checkData decides when
		// everything has arrived.
		ExeProtocol.exe(new GetRecentReadInfoRequest(uid),
				new ProtocolResponse() {

					@Override
					public void finish(BaseHttpResponse bhr) {
						try {
							// Waits 700 ms before handling the result. An interrupt is only
							// logged, and handling continues.
							Thread.sleep(700);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						GetRecentReadInfoResponse response = (GetRecentReadInfoResponse) bhr;
						// With no entries, data_line stays empty, so the screen is never built and
						// only the no-data toast appears.
						if (response.hasReadInfo()) {
							data_line = dealLineData(response.infos);
							checkData();
						} else {
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void error() {
						Log.e(TAG, "Server sucks!");
						handler.sendEmptyMessage(2);
					}
				});
		Log.v("ReadStatisticsActivity","initData1");
		ExeProtocol.exe(new GetProportionRequest(uid),
				new ProtocolResponse() {

					@Override
					public void finish(BaseHttpResponse bhr) {
						try {
							Thread.sleep(700);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						GetProportionResponse response = (GetProportionResponse) bhr;
						// A successful response with an empty category list is also treated as no
						// data.
						if (response.isResponseSuccess() && !response.categories.isEmpty()) {
							data_pie = dealPieData(response.categories);
							checkData();
						} else {
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void error() {
						Log.e(TAG, "Server sucks!");
						handler.sendEmptyMessage(2);
					}
				});
		Log.v("ReadStatisticsActivity","initData2");
		ExeProtocol.exe(new GetUserReadInfoRequest(uid),
				new ProtocolResponse() {

					@Override
					public void finish(BaseHttpResponse bhr) {
						// Unlike the two chart callbacks, this one handles the result without a
						// delay.
						GetUserReadInfoResponse response = (GetUserReadInfoResponse) bhr;
						if (response.isRequestSuccess()) {
							// These values are stored as received and later appended verbatim to
							// the counter labels.
							data_article_sum = response.essaycount;
							data_words_sum = response.wordcount;
							data_wpm = response.wpm;
							data_ranking = response.ranking;
							checkData();
						} else {
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void error() {
						Log.e(TAG, "Server sucks!");
						handler.sendEmptyMessage(2);
					}
				});

	}

	/**
	 * Turns the read records into [index, wpm] pairs numbered from 1 in list order. For example,
	 * wpm values 150 and 180 give [[1,150],[2,180]], and an empty list gives [].
	 */
	private String dealLineData(List<ReadInfo> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		// Counting from 1 makes i the x value and i-1 the list position.
		for(int i=1;i<=list.size();i++){
    		if(i != 1){
    			sb.append(",");
    		}
    		sb.append("[").append(i).append(",").append(list.get(i-1).getWpm()).append("]");
    	}
    	sb.append("]");
    	return sb.toString();
	}

	/**
	 * Builds comma-separated slice objects, one per category, each with a single point [0, count]
	 * and a quoted label. It adds no outer brackets because initview does that. An empty list
	 * gives an empty string.
	 */
	private String dealPieData(List<Category> list) {
		StringBuilder sb = new StringBuilder();
		for(int i=1;i<=list.size();i++){
    		if(i != 1){
    			sb.append(",");
    		}
    		// the label goes into a single-quoted JavaScript string
    		String label = String.valueOf(list.get(i-1).getLabel()).replace("\\", "\\\\").replace("'", "\\'");
    		// Backslashes are doubled before quotes are escaped, so "it's" becomes it\'s. In the
    		// reverse order, the backslash added for the quote would be doubled too and end the
    		// string early.
    		sb.append("{ data : [[0, ").append(list.get(i-1).getCatcount()).append("]], label : '").append(label).append("' }");
    	}
    	return sb.toString();
	}

	/**
	 * Called from each of the three response callbacks. Only the first call that finds all six
	 * values non-empty shows the screen.
	 */
	private synchronized void checkData() {
		// The test and the flag update run under the activity's lock, so two callbacks finishing
		// at the same time cannot both pass.
		if(!built && !data_line.equals("") && !data_pie.equals("") && !data_article_sum.equals("") && !data_words_sum.equals("")&&!data_wpm.equals("")&&!data_ranking.equals("")){
			built = true;
			handler.sendEmptyMessage(0);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Night mode is re-applied each time the screen returns to the foreground.
		nightModeManager.checkMode();
	}
	@Override
	public void finish() {
        // The back button also ends here, so the night-mode overlay is removed on that path too.
        nightModeManager.remove();
		super.finish();
	}
}
