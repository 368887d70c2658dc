/*
 * End-to-end Robolectric tests of the app's first three screens: the welcome screen that seeds
 * configuration defaults and hands off to home, the home list built from the server and the local
 * article table, and the search screen built from recent reads and keyword queries. Each test
 * drives real activities through controllers, advances the main looper so timed hand-offs fire,
 * and polls with waitFor until background work lands. The helpers here read article ids off a list
 * adapter, take the next activity the app started, and fetch a URL body to check server state
 * directly. Fixtures such as app, server, login and serverDown are inherited from AppTestBase.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.activity.MainActivity;
import com.zaldenix.cnnnews.activity.MySpaceActivity;
import com.zaldenix.cnnnews.activity.ReadActivity;
import com.zaldenix.cnnnews.activity.WelcomeActivity;
import com.zaldenix.cnnnews.dao.ArticleDao;
import com.zaldenix.cnnnews.dao.DBHelper;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.model.NewsStudyRecord;
import com.zaldenix.cnnnews.search.activity.SearchNewsActivity;
import com.zaldenix.cnnnews.utils.NewsStudyRecordUtil;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaunchHomeSearchTest extends AppTestBase
{
	/**
	 * Collects each item's NewsId in adapter order, so list contents can be compared with a plain
	 * List; every item must be an Article or the cast throws.
	 */
	private static List<Integer> ids(ListView list)
	{
		List<Integer> ids = new ArrayList<>();
		// Reads the adapter afresh on each call, which lets waitFor lambdas poll a list whose data
		// is still changing.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			ids.add(((Article) list.getAdapter().getItem(i)).NewsId);
		}
		return ids;
	}

	/** The class of the screen the app asked for last. */
	private String next()
	{
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the starts in order; with nothing started it returns null and this line throws.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	private static String get(String url)
	{
		// Reads the endpoint directly, outside the app's request classes, and decodes the whole
		// body as UTF-8; try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			// Rethrowing unchecked means callers, including the waitFor lambda below, need no
			// throws clause.
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void launchSetsDefaultsShowsAdAndOpensHome()
	{
		// Removing any cached ad first makes the welcome screen download it again; delete just
		// returns false when the file is absent.
		File ad = new File(Constant.envir + "/ad/ad.jpg");
		ad.delete();
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity welcome = controller.get();
		// A first launch stores these defaults: chosen news id 105, firstUse 1 and course name
		// "0".
		assertEquals(105, ConfigManager.Instance().loadInt("chosnNewsId"));
		assertEquals(1, ConfigManager.Instance().loadInt("firstUse"));
		assertEquals("0", ConfigManager.Instance().loadString("courseName"));
		ImageView pic = welcome.findViewById(R.id.welcome_changepic);
		// With no downloaded ad yet, the picture comes from the bundled drawable.
		assertEquals(R.drawable.yingyu, shadowOf(pic.getDrawable()).getCreatedFromResId());
		// Database creation and the ad download finish off the main thread, so both are polled
		// instead of asserted at once.
		waitFor("database", () -> app.getDatabasePath(DBHelper.DB_NAME).exists());
		waitFor("ad.jpg", () -> ad.length() > 0);

		// While paused, three seconds of looper time pass with no start, so the hand-off to home
		// is held back while the screen is not in front.
		assertNull(shadowOf(app).peekNextStartedActivity());
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).peekNextStartedActivity());
		// After resume another three seconds fire the hand-off: welcome finishes and exactly one
		// MainActivity start is queued, as the null peek after it confirms.
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(), next());
		assertNull(shadowOf(app).peekNextStartedActivity());

		// A later launch keeps values already set instead of restoring defaults, so 102 and "3"
		// survive the second setup.
		ConfigManager.Instance().putInt("chosnNewsId", 102);
		ConfigManager.Instance().putString("courseName", "3");
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(102, ConfigManager.Instance().loadInt("chosnNewsId"));
		assertEquals("3", ConfigManager.Instance().loadString("courseName"));
		ImageView adPic = again.findViewById(R.id.welcome_changepic);
		// The second launch finds the downloaded ad.jpg and shows it instead of the bundled
		// drawable.
		assertNotEquals(R.drawable.yingyu, shadowOf(adPic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void homeListsTheServersNewestArticlesAndLeadsOn()
	{
		// Home is built from the welcome screen's own intent, so it starts with whatever extras
		// the hand-off passes.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
		MainActivity main = controller.get();
		ListView list = main.findViewById(R.id.main_list);
		// The server holds twelve articles, and home lists them newest first, ids 12 down to 1.
		List<Integer> newest = Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);
		waitFor("the server's newest articles", () -> ids(list).equals(newest));

		// Tapping the top row opens the reader with that Article parcelled under "article".
		shadowOf(list).performItemClick(0);
		Intent read = shadowOf(app).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(12, ((Article) read.getParcelableExtra("article")).NewsId);

		// The left title-bar button leads to Login while signed out and to MySpaceActivity once
		// signed in; the right button opens search.
		click(main, R.id.titlebar_back_button);
		assertEquals(Login.class.getName(), next());
		login("henry");
		click(main, R.id.titlebar_back_button);
		assertEquals(MySpaceActivity.class.getName(), next());
		click(main, R.id.titlebar_overflow_button);
		assertEquals(SearchNewsActivity.class.getName(), next());

		// While home is stopped, article 9 is saved locally as id 99 with the top row's creation
		// time; after restart the list reloads and the test expects 99 ahead of 12 and 11.
		controller.pause().stop();
		Article stored = fetchArticle(9);
		stored.NewsId = 99;
		stored.CreatTime = ((Article) list.getAdapter().getItem(0)).CreatTime;
		new ArticleDao(app).insertArticle(stored);
		controller.restart().resume();
		assertEquals(Arrays.asList(99, 12, 11), ids(list).subList(0, 3));

		// With the server refusing, a fresh home screen waits for the failed request to end,
		// drains the looper, and still shows the same ids as the online list.
		serverDown();
		ListView offline = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_list);
		waitFor("the refused request", AppTestBase::requestsEnded);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ids(list), ids(offline));
	}

	@Test
	public void searchListsRecentReadsAndKeywordMatches() throws Exception
	{
		String uid = login("ivy");
		// Two records, for lessons 3 and 7, are sent for the signed-in user; the end minute comes
		// from the id ("10:03", "10:07"), so ids must be single digits.
		for (int id : new int[] {3, 7})
		{
			NewsStudyRecord record = new NewsStudyRecord();
			record.uid = uid;
			record.lesson_id = id;
			record.begintime = "2024-05-01 10:00:00";
			record.endtime = "2024-05-01 10:0" + id + ":00";
			record.wordcount = 40;
			NewsStudyRecordUtil.sendToNet(record);
		}
		// Sending is asynchronous, so the recent-info endpoint is polled until its JSON reports a
		// total of 2.
		waitFor("records", () -> get(Constant.recentInfoUrl + "uid=" + uid).contains("\"total\":\"2\""));
		SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
		ListView list = search.findViewById(R.id.search_list);
		// The search screen opens on recent reads; their order is not fixed, hence containsAll,
		// and each Pic is the image base URL plus the id and ".png".
		waitFor("recent reads", () -> list.getAdapter().getCount() == 2);
		assertTrue(ids(list).containsAll(Arrays.asList(3, 7)));
		assertEquals(Constant.imageUrl + "3.png", ((Article) list.getAdapter().getItem(ids(list).indexOf(3))).Pic);

		EditText keyword = search.findViewById(R.id.editText_search);
		keyword.setText("Climate");
		// Holding the server's monitor keeps the reply back until the click has returned.
		synchronized (server) // the reply waits until the click is handled
		{
			click(search, R.id.button_complete);
		}
		awaitRequests();
		// Right after the request ends the old rows, still holding article 3, are shown, because
		// the new rows are applied by a later main-thread step.
		assertTrue(ids(list).contains(3)); // the data changes on the main thread, with its notice
		// "Climate" matches articles 8 and 7, in that order, and the info line quotes the keyword.
		waitFor("matches", () -> ids(list).equals(Arrays.asList(8, 7)));
		TextView info = search.findViewById(R.id.textView_search_info);
		assertTrue(info.getText().toString().contains("\"Climate\""));

		keyword.setText("climate arctic");
		// The keyboard's search action runs the same search as the button; the test expects two
		// words to narrow the matches to article 7.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("two words", () -> ids(list).equals(Arrays.asList(7)));

		// An empty keyword shows a toast and leaves the previous result in place.
		keyword.setText("");
		click(search, R.id.button_complete);
		assertEquals(app.getString(R.string.category_no_search_text), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(7), ids(list));

		shadowOf(list).performItemClick(0);
		Intent read = shadowOf(app).getNextStartedActivity();
		// Rows opened from search pass flag 1 along with the article.
		assertEquals(1, read.getIntExtra("flag", 0));
		assertEquals(Constant.imageUrl + "7.png", ((Article) read.getParcelableExtra("article")).Pic);
	}

	@Test
	public void searchLoggedOutHintAndServerDown()
	{
		// Signed out, the info line shows a fixed hint and no recent-read request is logged under
		// that tag.
		SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
		assertEquals("还没有登录哦", ((TextView) search.findViewById(R.id.textView_search_info)).getText().toString());
		assertTrue(ShadowLog.getLogsForTag("GetRecentReadInfoRequest").isEmpty());

		// With the server down, a search toasts check_network and the screen stays open.
		serverDown();
		((EditText) search.findViewById(R.id.editText_search)).setText("climate");
		click(search, R.id.button_complete);
		waitFor("network toast", () -> app.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(search.isFinishing());
	}
}
