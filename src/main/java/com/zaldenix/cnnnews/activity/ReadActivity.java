/*
 * Shows one news article for reading, timing and credit. onCreate takes the Article from the
 * intent, fills the header views and loads the paragraphs either from the network, caching them,
 * or from the local store when offline, handing the result to the handler, which builds the
 * DetailAdapter. The footer button first measures reading speed and, once the reader confirms,
 * sends a study record and asks for read credits; after that it and the title-bar button switch
 * the display language. Comments, collecting and sharing run from the function bar. Network
 * callbacks never touch views themselves; they post numbered messages to the one handler, which
 * does the UI work and chains the credit requests.
 */
package com.zaldenix.cnnnews.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.adapter.DetailAdapter;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.dao.ArticleDetailDao;
import com.zaldenix.cnnnews.dao.UserArticleDao;
import com.zaldenix.cnnnews.manager.NightModeManager;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.model.ArticleDetail;
import com.zaldenix.cnnnews.model.Category;
import com.zaldenix.cnnnews.model.NewsStudyRecord;
import com.zaldenix.cnnnews.protocol.GetArticleDetailRequest;
import com.zaldenix.cnnnews.protocol.GetArticleDetailResponse;
import com.zaldenix.cnnnews.protocol.GetCommentRequest;
import com.zaldenix.cnnnews.protocol.GetCommentResponse;
import com.zaldenix.cnnnews.protocol.SendCommentRequest;
import com.zaldenix.cnnnews.utils.NewsStudyRecordUtil;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.core.activity.Login;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.protocol.AddCreditsRequest;
import com.zaldenix.core.protocol.AddCreditsResponse;
import com.zaldenix.core.thread.GitHubImageLoader;
import com.zaldenix.core.util.NetWorkState;
import com.zaldenix.core.widget.WordCard;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.core.widget.subtitle.TextPageSelectTextCallBack;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;
import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ReadActivity extends SwipeBackActivity implements
		View.OnClickListener
{
	private static final String TAG = ReadActivity.class.getSimpleName();

	@Bind(R.id.article_source)
	TextView articleSourcetv;

	@Bind(R.id.article_title)
	TextView articleTitletv;
	@Bind(R.id.article_updatetime)
	TextView articleUpdatedtv;
	@Bind(R.id.wordcard)
	WordCard card;
	/**
	 * The badge sits on iv_comment and shows the comment count as text; showComments reads that
	 * text back to decide whether there is anything to open.
	 */
	BadgeView commentBadge;

	private DetailAdapter detailAdapter;

	private int edgeFlag;
	private SwipeBackLayout mSwipeBackLayout;

	private Context mContext;
	private Article article;
	private NewsStudyRecord studyrecord;
	private WindowManager mWindowManager;
	private NightModeManager nightModeManager;
	/**
	 * Start of reading in milliseconds, set once in onCreate; clickFooterBtn measures reading time
	 * from it, and bgdate is its sdf form for the study record.
	 */
	private long bgtime;
	private String bgdate;
	private TextView titleTv;
	private ImageButton back_btn;
	private ImageButton overflow_btn;
	/**
	 * sdf parses the article's creation time and formats study-record times; sdf2 turns a parsed
	 * time into an English date line: full month name, two-digit day, a comma and the year.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static final SimpleDateFormat sdf2 = new SimpleDateFormat(
			"MMMM dd, yyyy", Locale.ENGLISH);
	/**
	 * Kept as the string the account holds; "0" is used when nobody is logged in and is passed
	 * through Integer.valueOf for the collection lookups.
	 */
	private String userId = "0";
	/**
	 * Credit type of the latest credit request; each credit case in the handler sets it just
	 * before sending AddCreditsRequest.
	 */
	private String srid = "";
	@Bind(R.id.read_function_layout)
	LinearLayout mFunctionPart;
	@Bind(R.id.bt_foot)
	Button footerButton;
	@Bind(R.id.nwi_head)
	ImageView newsImage;
	@Bind(R.id.iv_comment)
	ImageView iv_comment;
	@Bind(R.id.iv_collect)
	ImageView iv_collect;
	@Bind(R.id.iv_share)
	ImageView iv_share;
	@Bind(R.id.lv_details)
	ListView lv_details;
	/**
	 * Intent extra read in onCreate; the value 1 means article.Pic already holds a full image URL.
	 */
	private int flag;
	/**
	 * Set once reading is confirmed or the language is first switched from the title bar; both
	 * moments also change the footer to the switch-language text.
	 */
	private boolean readingFinishflag = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.read_activity);
		CrashApplication.getInstance().addActivity(this);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		nightModeManager = new NightModeManager(mWindowManager, mContext);

		article = getIntent().getParcelableExtra("article");
		// getInt yields 0 when the extra is absent, so a caller that passes no flag gets the image
		// URL built from Constant.imageUrl.
		flag=getIntent().getExtras().getInt("flag");
		// Only set here, so time spent in other screens opened from this one, such as Login or
		// comments, counts as reading time.
		bgtime = System.currentTimeMillis();
		bgdate = sdf.format(bgtime);
		initTitlebar();
		// lv_details has to exist before initview, which adds header and footer views to it before
		// ButterKnife.bind runs.
		lv_details = (ListView) findViewById(R.id.lv_details);
		initview();

		mSwipeBackLayout = getSwipeBackLayout();

		edgeFlag = SwipeBackLayout.EDGE_LEFT;

		mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

		if (AccountManager.Instace(mContext).checkUserLogin())
		{
			userId = AccountManager.Instace(mContext).userId;
		} else
		{
			userId = "0";
			// A guest can still read; the dialog only offers Login, and onResume picks up the new
			// userId on return.
			showLoginDialog();

		}

		// 设置学习记录
		studyrecord = new NewsStudyRecord();
		// uid is replaced again on every onResume; endtime and endFlag are filled in only when the
		// reading dialog is confirmed.
		studyrecord.uid = userId;
		studyrecord.lesson = Constant.APPName;
		studyrecord.lesson_id = article.getNewsId();
		studyrecord.begintime = bgdate;
		studyrecord.wordcount = article.getWordCount();
		studyrecord.categoryid = article.getCategory();

		// A guest is looked up as user 0, so the icon shows whatever that id has collected.
		if (isArticleCollected(Integer.valueOf(userId), article.getNewsId()))
		{
			iv_collect.setImageResource(R.drawable.collect_select);
		} else
		{
			iv_collect.setImageResource(R.drawable.collect_unselect);
		}

		// 获取文章详情并初始化listview
		if (NetWorkState.isConnectingToInternet())
		{
			// The paragraphs are posted as message 0 before being cached, so the list need not
			// wait for the database write; the cached copy is what the offline branch reads later.
			ExeProtocol.exe(new GetArticleDetailRequest(article.getNewsId()),
					new ProtocolResponse()
					{

						@Override
						public void finish(BaseHttpResponse bhr)
						{
							GetArticleDetailResponse response = (GetArticleDetailResponse) bhr;
							Message msg = handler.obtainMessage(0);
							msg.obj = response.details;
							handler.sendMessage(msg);

							// 存入数据库
							ArticleDetailDao addao = new ArticleDetailDao(
									getApplicationContext());
							addao.insertOrUpdateDetails(response.details);
						}

						@Override
						public void error()
						{
							handler.sendEmptyMessage(3);
						}
					});
		} else
		{
			// Offline, the cached paragraphs are read on a background thread; onPostExecute runs
			// on the main thread and posts message 0, or message 4 when nothing was cached, which
			// hides the function bar.
			new AsyncTask<Void, Void, List<ArticleDetail>>()
			{

				@Override
				protected List<ArticleDetail> doInBackground(Void... params)
				{
					ArticleDetailDao addao = new ArticleDetailDao(
							getApplicationContext());
					return addao.getArticleDetails(article.getNewsId());
				}

				@Override
				protected void onPostExecute(List<ArticleDetail> details)
				{
					if (details.size() > 0)
					{
						Message msg = handler.obtainMessage(0);
						msg.obj = details;
						handler.sendMessage(msg);
					} else
					{
						handler.sendEmptyMessage(4);
					}
				}
			}.execute();
		}
	}

	private boolean isArticleCollected(int userId, int articleId)
	{
		UserArticleDao uadao = new UserArticleDao(getApplicationContext());
		return uadao.isArticleCollectedByUser(userId, articleId);
	}

	private void initTitlebar()
	{
		titleTv = (TextView) findViewById(R.id.titlebar_title);
		titleTv.setText(Category.getCategoryLabel(article.getCategory()));

		back_btn = (ImageButton) findViewById(R.id.titlebar_back_button);
		back_btn.setImageResource(R.drawable.return02);
		back_btn.setOnClickListener(this);

		overflow_btn = (ImageButton) findViewById(R.id.titlebar_overflow_button);
		overflow_btn.setImageResource(R.drawable.mode_rotate);
		overflow_btn.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling has to come after it; message 0
		// enables the button once detailAdapter exists, which changeContentMode needs.
		overflow_btn.setClickable(false);
	}

	private void initview()
	{
		commentBadge = new BadgeView(mContext);
		commentBadge.setTextSize(8);
		commentBadge.setBackground(7, Color.parseColor("#d3321b"));
		// Starts at "0", the text showComments treats as no comments, until message 2 replaces it.
		commentBadge.setText("0");

		View headView = getLayoutInflater().inflate(R.layout.headview, null);
		// Header and footer are added as non-selectable rows and before any adapter is set;
		// message 0 sets the adapter later.
		lv_details.addHeaderView(headView, null, false);
		View footerView = getLayoutInflater()
				.inflate(R.layout.footerview, null);
		lv_details.addFooterView(footerView, null, false);

		// Runs after lv_details is prepared; commentBadge can attach to iv_comment only once bind
		// has filled that field.
		ButterKnife.bind(this);
		commentBadge.setTargetView(iv_comment);
		// Normally Pic is a path relative to Constant.imageUrl.
		String url = Constant.imageUrl + article.getPic();
		Log.v("ReadActivity",flag+"flag");
		if(flag==1){
			url=article.Pic;
			Log.v("readActivity", url);
		}
		
		GitHubImageLoader.Instace(mContext).setRawPic(url, newsImage,
				R.drawable.failed_image);
		articleTitletv.setText(article.getTitle());
		articleSourcetv.setText("(" + article.getSource() + ")");
		String createdtimestring = "";
		try
		{
			// On a parse failure the date line stays empty instead of showing the raw value.
			createdtimestring = sdf2.format(sdf.parse(article.getCreatTime()));
		} catch (ParseException e)
		{
		}
		articleUpdatedtv.setText(createdtimestring);
		footerButton.setText(getString(R.string.finish_reading));
	}

	/**
	 * Shown from onCreate for guests; the positive button opens Login, and the negative one only
	 * closes the dialog.
	 */
	private void showLoginDialog()
	{
		AlertDialog alert = new AlertDialog.Builder(mContext).create();
		alert.setTitle(R.string.login_hint);
		alert.setMessage(getString(R.string.unlogin_message));
		alert.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.now_login),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						startActivity(new Intent(mContext, Login.class));
					}
				});
		alert.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.keep_unlogin_state),
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
		alert.show();
	}

	private void changeContentMode()
	{

		// Toggles between English and bilingual; any other current mode becomes English.
		if (detailAdapter.getShowMode() == DetailAdapter.MODE_ENG)
		{
			detailAdapter.setShowMode(DetailAdapter.MODE_CHNENG);
		} else
		{
			detailAdapter.setShowMode(DetailAdapter.MODE_ENG);
		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.titlebar_back_button:
			finish();
			break;
		// The first switch also marks reading as finished and turns the footer into a language
		// switch, so the timing dialog is not offered afterwards.
		case R.id.titlebar_overflow_button:
			// 中英切换
			if(!readingFinishflag){
				footerButton.setText(R.string.switch_language);
				readingFinishflag = true;
			}
			
			changeContentMode();
			break;
		default:
			break;
		}
	}

	/** 收藏文章 */
	@OnClick(R.id.iv_collect)
	void collectArticle()
	{
		// Guests are sent to Login instead; the uid used below is the userId field as refreshed in
		// onResume.
		if (AccountManager.Instace(mContext).checkUserLogin())
		{
			UserArticleDao uadao = new UserArticleDao(getApplicationContext());
			int uid = Integer.valueOf(userId);
			// The icon toggles: a collected article is removed from the collection, anything else
			// is added.
			if (uadao.isArticleCollectedByUser(uid, article.getNewsId()))
			{
				uadao.userDiscollectArticle(uid, article.getNewsId());
				iv_collect.setImageResource(R.drawable.collect_unselect);
				CustomToast.showToast(mContext,
						getString(R.string.cancel_collect_hint), 1000);
			} else
			{
				uadao.userCollectArticle(uid, article.getNewsId());
				// Stored in the list's form: a search result (flag 1) carries Pic as a full URL.
				article.setPic(article.getPic().replace(Constant.imageUrl, ""));
				// setPic changes the activity's own article, which is why showShare strips the
				// prefix before adding it back.
				new ArticleDao(getApplicationContext()).insertArticle(article);
				CustomToast.showToast(mContext,
						getString(R.string.collect_hint), 1000);
				iv_collect.setImageResource(R.drawable.collect_select);
			}
		} else
		{
			CustomToast.showToast(mContext,
					getString(R.string.collect_login_hint), 1000);
			startActivity(new Intent(mContext, Login.class));
		}
	}

	/** 分享 */
	@OnClick(R.id.iv_share)
	void showShare()
	{
		// Drops the stored authorization for this platform and asks for cookies to be removed on
		// authorization, both before the share panel opens.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);
		// 分享图片

		// A search result (flag 1) carries Pic as a full URL already.
		String imageUrl = Constant.imageUrl + article.getPic().replace(Constant.imageUrl, "");
		// The share text joins a string resource, both titles and the article page address, which
		// is made of a date path from transformCreatedTime and the news id.
		String text = getString(R.string.share_app_info) + "我正在读"
				+ article.getTitle() + " " + article.getTitle_cn() + " "
				+ "[ http://news.example/m/essay/"
				+ transformCreatedTime(article.getCreatTime())
				+ article.getNewsId() + ".html ]";
		// The same address without brackets, used as title link, content link and site link.
		String siteUrl = "http://news.example/m/essay/"
				+ transformCreatedTime(article.getCreatTime())
				+ article.getNewsId() + ".html";

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(article.getTitle() + article.getTitle_cn());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(siteUrl);
		// text是分享文本
		oks.setText(text);
		// imageUrl图片的网络路径
		oks.setImageUrl(imageUrl);
		// url链接
		oks.setUrl(siteUrl);
		// comment是对这条分享的评论
		oks.setComment("示例网的这款应用" + Constant.APPName
				+ "真的很不错啊~推荐！");
		// site是分享此内容的网站名称
		oks.setSite(Constant.APPName);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(siteUrl);

		// 分享结果回调监听
		oks.setCallback(new PlatformActionListener()
		{
			@Override
			public void onError(Platform platform, int i, Throwable throwable)
			{

			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap)
			{
				Log.e("执行分享完毕的平台：", platform.getName());

				Log.e("执行分享完毕的回调：", "分享完毕之后的回调！");
				// The result is handed to the handler, which runs on the main thread and makes any
				// credit request from there.
				Message msg = new Message();
				msg.obj = platform.getName();
				// Platforms are grouped so the handler awards different credit types: 12 sends
				// srid 7, and 14 sends srid 19. Any other platform, such as e-mail, is reported by 13
				// as a share without credit.
				if (platform.getName().equals("QQ") || platform.getName().equals("Wechat") || platform.getName().equals("WechatFavorite"))
				{
					msg.what = 12;
				} else if (platform.getName().equals("QZone") || platform.getName().equals("WechatMoments") || platform.getName().equals("SinaWeibo") || platform.getName().equals("TencentWeibo"))
				{
					msg.what = 14;
				} else
				{
					msg.what = 13;
				}
				handler.sendMessage(msg);

			}

			@Override
			public void onCancel(Platform platform, int i)
			{

			}
		});

		oks.show(this);
	}

	/**
	 * Turns a creation time in sdf's form into a year/month/day/ path with a trailing slash, so
	 * the news id can be appended directly; on a parse error it returns null.
	 */
	private String transformCreatedTime(String createdTime)
	{
		String result = null;
		try
		{
			SimpleDateFormat tsdf = new SimpleDateFormat("yyyy/MM/dd/", Locale.CHINA);
			result = tsdf.format(sdf.parse(createdTime));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Back first closes an open word card; only a second press leaves the activity.
	 */
	@Override
	public void onBackPressed()
	{
		if (card.isShown())
		{
			card.setVisibility(View.GONE);
		} else
		{
			super.onBackPressed();
		}
	}

	// 获取点击了的那个单词

	private TextPageSelectTextCallBack tpscb = new TextPageSelectTextCallBack()
	{

		@Override
		public void selectTextEvent(String selectText)
		{

			// The whole string must be letters, apostrophes or hyphens followed by exactly one
			// character of any kind: "word," passes and becomes "word", while "two words" or an
			// empty selection fails and the card is hidden.
			if (selectText.matches("^[a-zA-Z'-]*.{1}"))
			{
				String regEx = "[^a-zA-Z'-]";
				Pattern p = Pattern.compile(regEx);
				String s = p.matcher(selectText).replaceAll("").trim();
				card.setVisibility(View.VISIBLE);
				card.searchWord(s);
			} else
			{
				card.setVisibility(View.GONE);
				CustomToast.showToast(mContext,
						R.string.play_please_take_the_word);
			}

		}

		@Override
		public void selectParagraph(int paragraph)
		{

		}

	};

	/**
	 * Every result is routed through this handler on the main thread. 0 to 4 report paragraphs,
	 * errors, the comment count and missing data; 5, 6, 12 and 14 request credits for reading,
	 * commenting and two groups of shares; 8, 9, 10, 11, 13 and 15 report how those requests
	 * ended.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			AddCreditsResponse addCoinResponse = null;
			// Only these three messages carry an AddCreditsResponse; message 0 carries a list and
			// 2 an Integer, so casting them here would fail.
			if (msg.what == 8 || msg.what == 10 || msg.what == 15)
			{
				addCoinResponse = (AddCreditsResponse) msg.obj;
			}
			switch (msg.what)
			{
			case 0:
				List<ArticleDetail> alist = (List<ArticleDetail>) msg.obj;

				detailAdapter = new DetailAdapter(mContext, alist, tpscb);
				lv_details.setAdapter(detailAdapter);
				// From here on the title-bar button can switch languages, since detailAdapter now
				// exists.
				overflow_btn.setClickable(true);
				break;
			case 1:
				CustomToast.showToast(getApplicationContext(),
						R.string.network_ungeilivable, 1000);
				break;
			case 2:
				// Sent only when the article has comments, so a badge showing "0" means none were
				// found.
				int commentNumber = (Integer) msg.obj;
				commentBadge.setText(commentNumber + "");
				break;
			case 3:
				CustomToast.showToast(getApplicationContext(),
						R.string.server_error, 1000);
				break;
			case 4:
				// Without cached paragraphs the comment, collect and share bar is hidden, as there
				// is nothing to act on.
				mFunctionPart.setVisibility(View.GONE);
				CustomToast.showToast(getApplicationContext(),
						R.string.no_data, 1000);
				break;
			/** 经验增加方法（+10） */
			case 5:
				// Read credit: result 200 with a positive addcredit shows message 8, 201 shows
				// message 9, and any other result or a zero credit shows nothing.
				srid = "18";
				ExeProtocol.exe(
						new AddCreditsRequest(AccountManager
								.Instace(mContext).userId, article
								.getNewsId() + "", srid),
						new ProtocolResponse()
						{

							@Override
							public void finish(BaseHttpResponse bhr)
							{
								AddCreditsResponse addCoinResponse = (AddCreditsResponse) bhr;
								if (addCoinResponse.result == 200)
								{
									if (Integer
											.parseInt(addCoinResponse.addcredit) > 0)
									{
										Message msg = Message.obtain();
										msg.obj = addCoinResponse;
										msg.what = 8;
										handler.sendMessage(msg);
									}
								} else if (addCoinResponse.result == 201)
								{
									handler.sendEmptyMessage(9);
								}
							}

							@Override
							public void error()
							{
								handler.sendEmptyMessage(3);
							}
						});
				break;
			case 6:
				Log.v("执行评论","评论6");
				// Comment credit: a positive credit shows message 10; any result other than 200
				// still reports the comment as sent through message 11.
				srid = "3";
				ExeProtocol.exe(
						new AddCreditsRequest(AccountManager
								.Instace(mContext).userId, article
								.getNewsId() + "", srid),
						new ProtocolResponse()
						{

							@Override
							public void finish(BaseHttpResponse bhr)
							{
								AddCreditsResponse addCoinResponse = (AddCreditsResponse) bhr;
								if (addCoinResponse.result == 200)
								{
									if (Integer
											.parseInt(addCoinResponse.addcredit) > 0)
									{
										Message msg = Message.obtain();
										msg.obj = addCoinResponse;
										msg.what = 10;
										handler.sendMessage(msg);
									}
								} else
								{
									handler.sendEmptyMessage(11);
								}
							}

							@Override
							public void error()
							{
								handler.sendEmptyMessage(3);
							}
						});

				break;
			// addCoinResponse was taken from msg.obj before the switch.
			case 8:
				Toast.makeText(mContext,
						"阅读完毕+10分！" + "您当前总积分:"
								+ addCoinResponse.totalcredit, Toast.LENGTH_SHORT)
						.show();
				break;
			case 9:
				Toast.makeText(mContext, "该文章已有阅读记录", Toast.LENGTH_SHORT).show();
				break;
			case 10:
				Toast.makeText(
						mContext,
						"+" + addCoinResponse.addcredit + "分！"
								+ "您当前总积分:" + addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			case 11:
				final String xiaoxi = getString(R.string.send_comment_success);
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						CustomToast.showToast(getApplicationContext(),
								xiaoxi, 1500);
					}
				});
				break;
			case 12:
				Log.v("执行12","执行12");
				// Share credit: result 200 with a positive credit shows message 15, any other
				// result reports a plain share through 13, and a zero credit shows nothing.
				srid = "7";
				ExeProtocol.exe(
						new AddCreditsRequest(AccountManager
								.Instace(mContext).userId, article
								.getNewsId() + "", srid),
						new ProtocolResponse()
						{

							@Override
							public void finish(BaseHttpResponse bhr)
							{
								AddCreditsResponse addCoinResponse = (AddCreditsResponse) bhr;
								if (addCoinResponse.result == 200)
								{
									if (Integer.parseInt(addCoinResponse.addcredit) > 0)
									{
										Message msg = Message.obtain();
										msg.obj = addCoinResponse;
										msg.what = 15;
										handler.sendMessage(msg);
									}
								} else
								{
									handler.sendEmptyMessage(13);
								}
							}

							@Override
							public void error()
							{
								handler.sendEmptyMessage(3);
							}
						});
				break;
			case 13:
				Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
				break;
			case 14:
				Log.v("执行14","执行14");
				// Same outcomes as message 12, only with a different credit type.
				srid = "19";
				ExeProtocol.exe(
						new AddCreditsRequest(AccountManager
								.Instace(mContext).userId, article
								.getNewsId() + "", srid),
						new ProtocolResponse()
						{

							@Override
							public void finish(BaseHttpResponse bhr)
							{
								AddCreditsResponse addCoinResponse = (AddCreditsResponse) bhr;
								if (addCoinResponse.result == 200)
								{
									if (Integer.parseInt(addCoinResponse.addcredit) > 0)
									{
										Message msg = Message.obtain();
										msg.obj = addCoinResponse;
										msg.what = 15;
										handler.sendMessage(msg);
									}
								} else
								{
									handler.sendEmptyMessage(13);
								}
							}

							@Override
							public void error()
							{
								handler.sendEmptyMessage(3);
							}
						});
				break;
			case 15:
				Toast.makeText(
						mContext,
						"分享成功！+" + addCoinResponse.addcredit + "分！"
								+ "您当前总积分:" + addCoinResponse.totalcredit,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Returning true marks every message as handled, including unknown ones.
			return true;
		}
	});

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause for the analytics
		// library.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
		// The user may have logged in through the dialog or the collect button while away, so
		// userId and the study record's uid are reread on every resume.
		if (AccountManager.Instace(mContext).checkUserLogin())
		{
			userId = AccountManager.Instace(mContext).userId;
		} else
		{
			userId = "0";
		}
		studyrecord.uid = userId;
		// The count is fetched again on each return, for example after CommentActivity.
		updateCommentNumber();

		nightModeManager.checkMode();
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Asks the server for this article's comments and, when there are any, posts the total as
	 * message 2; with none the badge keeps its previous text.
	 */
	private void updateCommentNumber()
	{
		ExeProtocol.exe(new GetCommentRequest(article.getNewsId(), 1, 1),
				new ProtocolResponse()
				{

					@Override
					public void finish(BaseHttpResponse bhr)
					{
						GetCommentResponse response = (GetCommentResponse) bhr;
						if (response.hasComments())
						{
							Message msg = handler.obtainMessage(2);
							msg.obj = response.counts;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void error()
					{
						handler.sendEmptyMessage(3);
					}

				});
	}

	/**
	 * The night-mode overlay is removed before finishing; the title-bar back button ends up here.
	 */
	public void finish()
	{
		nightModeManager.remove();
		super.finish();
	}

	/** 发表评论 */
	@OnClick(R.id.tv_write_comment)
	void showInputDialog()
	{
		View layout = getLayoutInflater().inflate(R.layout.input_dialog, null);
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		final CustomDialog dialog = builder.setContentView(layout).create();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog spans the full display width and sits at the bottom, above the keyboard
		// opened just after.
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		dialog.show();

		// 刷新评论数
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Closing the dialog in any way refreshes the badge count.
				updateCommentNumber();
			}
		});
		dialogWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		Button sendBtn = (Button) layout.findViewById(R.id.send_btn);
		final EditText edt = (EditText) layout.findViewById(R.id.comment_et);

		sendBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// verifyContent rejects only empty text, and the error stays shown on the field.
				if (!verifyContent(edt.getText().toString()))
				{
					edt.setError(getString(R.string.comment_lengthlimit));
				} else
				{
					ExeProtocol.exe(new SendCommentRequest(userId, article
							.getNewsId(), edt.getText().toString().trim()),
							new ProtocolResponse()
							{

								@Override
								public void finish(BaseHttpResponse bhr)
								{
									// The count is asked again once the comment is stored.
									updateCommentNumber();
									handler.sendEmptyMessage(6);
								}

								@Override
								public void error()
								{
									runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											CustomToast.showToast(
													getApplicationContext(),
													R.string.send_comment_failed);
										}
									});

								}
							});
					// The dialog closes as soon as the request is sent; a failure is reported
					// later by toast.
					dialog.dismiss();
				}
			}
		});
	}

	/** 查看评论 */
	@OnClick(R.id.iv_comment)
	void showComments()
	{
		// Relies on the badge's initial "0", which stays when the count request finds no comments.
		if (commentBadge.getText().equals("0"))
		{
			CustomToast.showToast(mContext, "暂无评论", 1000);
		} else
		{
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra("articleId", article.getNewsId());
			startActivity(intent);
		}
	}

	@OnClick(R.id.iv_fontsize)
	void clickFontBtn()
	{
		// detailAdapter exists only once message 0 has shown the paragraphs.
		if (detailAdapter != null)
		{
			detailAdapter.changeFontSize();
		}
	}

	@OnClick(R.id.bt_foot)
	void clickFooterBtn()
	{
		// The footer text decides the mode: after reading is finished it only switches languages.
		if (footerButton.getText()
				.equals(getString(R.string.switch_language)))
		{
			changeContentMode();
		} else
		{
			final Date enddate = new Date();
			long endtime = enddate.getTime();
			long time = endtime - bgtime;
			// time/60000 is whole minutes in long division: 600 words in 330000 ms gives 5 minutes
			// and 120 per minute. Under one minute the divisor is 0.0, the quotient is infinite
			// and the cast gives Integer.MAX_VALUE, so the too-fast dialog appears.
			int readspeed = (int) ((double) article.getWordCount() / (double) (time / 60000));

			// The too-fast dialog records nothing; the reader can press again later, when the
			// longer time lowers the speed.
			if (readspeed > Constant.normalWPM)
			{
				AlertDialog alerthigh = new AlertDialog.Builder(mContext)
						.create();
				alerthigh.setTitle(R.string.read_hint);
				alerthigh.setMessage(getString(R.string.speed_toofast));
				alerthigh.setButton(DialogInterface.BUTTON_NEUTRAL,
						getString(R.string.reading_ok),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{

							}
						});
				alerthigh.show();
			} else
			{
				// After the timing has been confirmed once, a further press here does nothing.
				if (!readingFinishflag)
				{
					// For 330000 ms this gives 5 minutes and 30 seconds.
					int m_used = (int) time / 60000;
					int s_used = (int) (time / 1000 % 60);
					String timestr = m_used
							+ getString(R.string.readtime_unit_minute) + s_used
							+ getString(R.string.readtime_unit_second);

					AlertDialog alertnormal = new AlertDialog.Builder(mContext)
							.create();
					alertnormal.setTitle(R.string.read_hint);
					StringBuilder msg = new StringBuilder();
					msg.append(
							getString(R.string.article_wordcount)).append(
							article.getWordCount()).append("\n");
					msg.append(
							getString(R.string.article_hare_level)).append(
							article.getHardWeight()).append("\n");
					msg.append(
							getString(R.string.readspeed_hint1)).append(timestr)
							.append("\n");
					msg.append(
							getString(R.string.readspeed_hint2)).append(
							readspeed).append("/min" + "\n");
					msg.append(
							getString(R.string.readspeed_hint3)).append(
							calculateLevel(readspeed));
					alertnormal.setMessage(msg.toString());
					alertnormal.setButton(DialogInterface.BUTTON_NEUTRAL,
							getString(R.string.reading_ok),
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// The end time is the footer press, not the moment the reader
									// presses OK.
									studyrecord.endtime = sdf.format(enddate);
									studyrecord.endFlag = 1;
									NewsStudyRecordUtil
											.sendToNet(studyrecord);
									// Message 5 requests the read credit; the display then
									// switches language straight away.
									handler.sendEmptyMessage(5);
									readingFinishflag = true;
									footerButton
											.setText(R.string.switch_language);
									changeContentMode();
								}
							});
					alertnormal.show();
				}
			}
		}
	}

	/**
	 * Maps words per minute onto five bands of the reading_level array: up to 50, 51 to 85, 86 to
	 * 115, 116 to 165 and above 165; 120 gives levels[3]. The array needs at least five entries.
	 */
	private String calculateLevel(int speed)
	{
		String[] levels = getResources().getStringArray(R.array.reading_level);
		String result = "";
		if (speed <= 50)
		{
			result = levels[0];
		} else if (speed > 50 && speed <= 85)
		{
			result = levels[1];
		} else if (speed > 85 && speed <= 115)
		{
			result = levels[2];
		} else if (speed > 115 && speed <= 165)
		{
			result = levels[3];
		} else if (speed > 165)
		{
			result = levels[4];
		}
		return result;
	}

	/**
	 * Only the empty string is refused; the text is trimmed later, when the comment is sent.
	 */
	private boolean verifyContent(String content)
	{
		if (content.length() == 0)
		{
			return false;
		}
		return true;
	}

}
