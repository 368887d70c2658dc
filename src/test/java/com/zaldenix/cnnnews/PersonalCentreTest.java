/*
 * Tests the signed-in user's side of the app: login, the personal space screen and the screens it
 * opens, reading history, statistics, logout, discover and the word collection. History is seeded
 * on the server through read, which posts study records and then polls the recent-read request
 * until all of them are listed, so later screens see fixed data. mySpace reaches the personal
 * space as a user would, through the home title bar, and startNext from the base class takes the
 * activity the app launched. Toast counts add up over a whole test, which the toasts helper relies
 * on.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.activity.*;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.model.Category;
import com.zaldenix.cnnnews.model.NewsStudyRecord;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoResponse;
import com.zaldenix.cnnnews.utils.NewsStudyRecordUtil;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.core.activity.Login;
import com.zaldenix.core.activity.discover.WordCollection;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.core.sqlite.WordDao;
import com.zaldenix.core.widget.WordCard;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

public class PersonalCentreTest extends AppTestBase
{
	/** Sends a study record per article, a minute apart, 30 s and 100, 200... words each; waits until the server has them. */
	private void read(String uid, int... ids)
	{
		// Record i runs from minute i to 30 seconds later with 100·(i+1) words, so ids 3, 5, 7, 5
		// give 100 to 400 words; the minute is one digit, so at most ten ids fit.
		for (int i = 0; i < ids.length; i++)
		{
			NewsStudyRecord r = new NewsStudyRecord();
			r.uid = uid;
			r.lesson_id = ids[i];
			r.wordcount = 100 * (i + 1);
			// The category is taken from the server's article so the statistics pie can group by
			// it.
			r.categoryid = fetchArticle(ids[i]).getCategory();
			r.begintime = "2024-05-01 10:0" + i + ":00";
			r.endtime = "2024-05-01 10:0" + i + ":30";
			NewsStudyRecordUtil.sendToNet(r);
		}
		// Repeated ids each count as a record, so reading 3, 5, 7, 5 waits for four.
		waitFor("records", () -> recent(uid) == ids.length);
	}

	private static int recent(String uid)
	{
		// -1 marks "no reply yet"; error leaves it there, so the wait goes on until a reply
		// parses.
		AtomicInteger n = new AtomicInteger(-1);
		ExeProtocol.exe(new GetRecentReadInfoRequest(uid), new ProtocolResponse()
		{
			public void finish(BaseHttpResponse bhr)
			{
				n.set(((GetRecentReadInfoResponse) bhr).infos.size());
			}

			public void error()
			{
			}
		});
		waitFor("recent", () -> n.get() >= 0);
		return n.get();
	}

	private MySpaceActivity mySpace()
	{
		// A fresh home screen is used each time; while signed in, its left title-bar button opens
		// MySpaceActivity.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home, R.id.titlebar_back_button);
		return startNext(MySpaceActivity.class);
	}

	private void toasts(int count, int latest)
	{
		// The count is the total since the test began, so callers pass the running number, not the
		// new toasts alone.
		waitFor("toast", () -> ShadowToast.shownToastCount() == count);
		assertEquals(app.getString(latest), ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loginStoresAccountAndGivesSameUidForSameName()
	{
		// A uid is all digits, and signing in again with the same name after logout gives the same
		// uid.
		String uid = login("alice");
		AccountManager account = AccountManager.Instace(app);
		assertTrue(account.checkUserLogin());
		assertTrue(uid.matches("\\d+"));
		assertEquals("alice", account.userName);
		account.logout();
		assertEquals(uid, login("alice"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndStaysOpenWhenServerIsDown()
	{
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		TextView name = login.findViewById(R.id.login_username), pwd = login.findViewById(R.id.login_password);
		// An empty username puts the error on the username field; the password is checked only
		// once a name is filled in.
		click(login, R.id.login_button);
		assertEquals(app.getString(R.string.login_username_empty), name.getError().toString());
		name.setText("alice");
		click(login, R.id.login_button);
		assertEquals(app.getString(R.string.login_password_empty), pwd.getError().toString());
		pwd.setText("secret");
		// With the server down, the attempt toasts, the screen stays open and no account is
		// stored.
		serverDown();
		click(login, R.id.login_button);
		toasts(1, R.string.check_network);
		assertFalse(login.isFinishing());
		assertFalse(AccountManager.Instace(app).checkUserLogin());
	}

	@Test
	public void mySpaceShowsAccountPicksLevelAndOpensEntries()
	{
		login("carol");
		MySpaceActivity space = mySpace();
		assertEquals("carol", text(space, R.id.myspace_username));
		ImageView avatar = space.findViewById(R.id.profile_image);
		// The avatar loads asynchronously; it is taken as done when a 64-pixel-wide bitmap is
		// shown.
		waitFor("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

		click(space, R.id.myspace_diffdegree);
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.course_difflist);
		// The level dialog lists 13 levels, each with an icon bitmap.
		assertEquals(13, list.getAdapter().getCount());
		for (int i = 0; i < 13; i++)
		{
			ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.course_icon);
			assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
		}
		// Picking position 4 stores "cet4", shows its label and closes the dialog; a fresh space
		// screen shows the same label, so it is read back from the stored setting.
		list.performItemClick(null, 4, 4);
		assertEquals("cet4", ConfigManager.Instance().loadString("courseName"));
		assertEquals("英语四级", text(space, R.id.text_content));
		assertFalse(dialog.isShowing());
		assertEquals("英语四级", text(mySpace(), R.id.text_content));

		// The two arrays are paired by index: each entry button opens the screen at the same
		// position.
		int[] ids = { R.id.myspace_favor, R.id.myspace_readstatistics, R.id.myspace_wordcollection, R.id.myspace_me,
				R.id.myspace_discover, R.id.myspace_setting };
		Class<?>[] screens = { CollectActivity.class, ReadStatisticsActivity.class, WordCollection.class, MeActivity.class,
				DiscoverActivity.class, SettingActivity.class };
		for (int i = 0; i < ids.length; i++)
		{
			click(space, ids[i]);
			startNext(screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void hasReadListsArticlesNewestFirstAndStoresThem() throws Exception
	{
		// The list shows three rows, most recent first: 5 (read last), then 7, then 3, with the
		// repeated 5 shown once.
		read(login("dave"), 3, 5, 7, 5);
		click(mySpace(), R.id.myspace_hasread);
		waitFor("recent screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		RecentlyActivity recent;
		// Holding the server's monitor keeps the reply back until the screen is up.
		synchronized (server) // the reply waits until the screen is up
		{
			recent = startNext(RecentlyActivity.class);
		}
		ListAdapter list = ((ListView) recent.findViewById(R.id.lv_recent)).getAdapter();
		awaitRequests();
		assertEquals(0, list.getCount()); // the data changes on the main thread, with its notice
		waitFor("list", () -> list.getCount() == 3);
		int[] expected = { 5, 7, 3 };
		for (int i = 0; i < 3; i++)
		{
			assertEquals(expected[i], ((Article) list.getItem(i)).NewsId);
			// Every listed article is also saved to the local article table.
			assertTrue(new ArticleDao(app).isArticleExist(expected[i]));
		}
	}

	@Test
	public void withoutHistoryHasReadAndStatisticsToastNoDataAndServerDownToastsError()
	{
		login("erin");
		MySpaceActivity space = mySpace();
		click(space, R.id.myspace_readstatistics);
		startNext(ReadStatisticsActivity.class);
		// The statistics screen makes three requests; with no history each toasts no_data, so 1 +
		// 3 = 4.
		toasts(4, R.string.no_data); // sign-in, then one a request
		click(space, R.id.myspace_hasread);
		// The history button with no records toasts no_data instead of opening a screen.
		toasts(5, R.string.no_data);
		serverDown();
		click(space, R.id.myspace_hasread);
		// With the server down the history button toasts server_error and starts nothing.
		toasts(6, R.string.server_error);
		assertNull(shadowOf(app).getNextStartedActivity());
		click(space, R.id.myspace_readstatistics);
		startNext(ReadStatisticsActivity.class);
		// Three more failed statistics requests bring the count from 6 to 9.
		toasts(9, R.string.server_error); // one a request
	}

	@Test
	public void statisticsFillCountersAndCharts()
	{
		// Two articles of 100 and 200 words, 30 seconds each, give sum 2, 300 words and 300 words
		// a minute over one minute in all.
		read(login("frank"), 1, 9);
		click(mySpace(), R.id.myspace_readstatistics);
		ReadStatisticsActivity stats = startNext(ReadStatisticsActivity.class);
		// 0 is View.VISIBLE, so this waits until the loading layout is hidden.
		waitFor("statistics", () -> stats.findViewById(R.id.loading_layout).getVisibility() != 0);
		assertTrue(text(stats, R.id.readed_article_sum_tv).endsWith("2"));
		assertTrue(text(stats, R.id.readed_article_word_sum_tv).endsWith("300"));
		assertTrue(text(stats, R.id.total_wpm_tv).endsWith("300"));
		assertTrue(text(stats, R.id.ranking_tv).endsWith("1"));
		String chart = "file:///android_asset/chart.html";
		WebView line = stats.findViewById(R.id.webview_line), pie = stats.findViewById(R.id.webview_pie);
		assertEquals(chart, shadowOf(line).getLastLoadedUrl());
		assertEquals(chart, shadowOf(pie).getLastLoadedUrl());
		// Both charts load the asset page first; the data is only injected as a javascript: URL
		// once the page reports it has finished.
		shadowOf(line).getWebViewClient().onPageFinished(line, chart);
		shadowOf(pie).getWebViewClient().onPageFinished(pie, chart);
		// Each point pairs record number with its speed: 100 words in half a minute gives 200, and
		// 200 words gives 400.
		assertTrue(shadowOf(line).getLastLoadedUrl().startsWith("javascript:drawChart([[[1,200],[2,400]]],{"));
		// The pie has one slice per category, each count 1, for the categories of articles 1 and
		// 9.
		assertTrue(shadowOf(pie).getLastLoadedUrl().startsWith("javascript:drawChart([{ data : [[0, 1]], label : '"
				+ Category.getCategoryLabel(101) + "' },{ data : [[0, 1]], label : '" + Category.getCategoryLabel(106) + "' }],{"));
	}

	@Test
	public void meShowsAccountAndLogoutClosesMySpaceAndMe()
	{
		String uid = login("hank");
		MySpaceActivity space = mySpace();
		click(space, R.id.myspace_me);
		MeActivity me = startNext(MeActivity.class);
		assertEquals("hank", text(me, R.id.me_username));
		assertTrue(text(me, R.id.me_userid).contains(uid));
		// Logout finishes both the me screen and the space screen beneath it and clears the
		// sign-in, so home's left button leads to Login again.
		click(me, R.id.me_logout);
		assertTrue(me.isFinishing());
		assertTrue(space.isFinishing());
		assertFalse(AccountManager.Instace(app).checkUserLogin());
		click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.titlebar_back_button);
		startNext(Login.class);
	}

	@Test
	public void discoverLeadsToWordCollectionAndKeepsOneFragmentWhenRecreated()
	{
		login("ivy");
		click(mySpace(), R.id.myspace_discover);
		click(startNext(DiscoverActivity.class), R.id.discover_wordcollection);
		startNext(WordCollection.class);
		// After recreation the content container holds one child, so the fragment is not added a
		// second time.
		DiscoverActivity again = Robolectric.buildActivity(DiscoverActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.content)).getChildCount());
	}

	@Test
	public void wordsAddedFromCardAreListedNewestFirstAndRemovable()
	{
		login("jack");
		// The reader is opened directly on article 1, as home would open it.
		ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
				new android.content.Intent(app, ReadActivity.class).putExtra("article", fetchArticle(1))).setup().get();
		WordCard card = read.findViewById(R.id.wordcard);
		for (String w : new String[] { "bus", "bridge" })
		{
			card.searchWord(w);
			// The pronunciation appears once the lookup has finished, and only then is the word
			// added.
			waitFor(w, () -> text(read, R.id.wordcard_pron).length() > 0);
			click(read, R.id.wordcard_add);
		}
		WordCollection words = Robolectric.buildActivity(WordCollection.class).setup().get();
		ListView list = words.findViewById(R.id.wordcollection_list);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: "bridge", added last, is row 0.
		assertEquals("bridge", ((WordDao.Word) list.getAdapter().getItem(0)).word);
		assertEquals("bus", ((WordDao.Word) list.getAdapter().getItem(1)).word);
		// Deleting from the row removes the word from the list and the database alike, leaving
		// only "bus".
		list.getAdapter().getView(0, null, list).findViewById(R.id.word_item_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("bus", new WordDao(app).getWords().get(0).word);
		assertEquals(1, new WordDao(app).getWords().size());
	}
}
