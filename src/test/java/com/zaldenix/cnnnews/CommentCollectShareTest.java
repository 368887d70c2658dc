/*
 * Tests reading-screen features end to end against the news-server replacement from AppTestBase:
 * each test drives real activities, waits for ExeProtocol replies by running the main looper, and
 * checks toasts, list rows and the server's own state. Raw HTTP calls through get add comments or
 * query credits directly, so the server can be prepared or checked without the app. Views and
 * toasts are read through Robolectric shadows, and the pull-to-refresh listener is reached by
 * reflection.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldenix.cnnnews.activity.CollectActivity;
import com.zaldenix.cnnnews.activity.CommentActivity;
import com.zaldenix.cnnnews.activity.MySpaceActivity;
import com.zaldenix.cnnnews.activity.ReadActivity;
import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.model.Comment;
import com.zaldenix.cnnnews.search.activity.SearchNewsActivity;
import com.zaldenix.core.activity.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Comments, collecting and sharing from the reading screen. */
public class CommentCollectShareTest extends AppTestBase
{
	/**
	 * Comment API prefix; commentPages appends protocol 60002 with userid, voaid and content to
	 * add comments for article 5 without going through the app.
	 */
	private static final String COMMENTS = "http://comments.example/appApi/UnicomApi?protocol=";

	@Test
	public void commentsAreRefusedEmptySentCreditedCountedAndListed() throws Exception
	{
		String uid = login("ann");
		ReadActivity read = read(3);
		// Article 3 has no comments yet, so the comment icon only toasts.
		click(read, R.id.iv_comment);
		assertEquals("暂无评论", toast());
		click(read, R.id.tv_write_comment);
		Dialog input = ShadowDialog.getLatestDialog();
		EditText text = (EditText) input.findViewById(R.id.comment_et);
		// An empty text is not sent; the field gets the length-limit error instead.
		input.findViewById(R.id.send_btn).performClick();
		assertEquals(app.getString(R.string.comment_lengthlimit), text.getError().toString());
		// The trailing space lets the listed text show that it was trimmed.
		text.setText("Nice story ");
		input.findViewById(R.id.send_btn).performClick();
		waitFor("credits toast", () -> "+10分！您当前总积分:10".equals(toast()));
		// A 201 in the repeat credit request means the comment already earned this user credits
		// for article 3 under srid 3.
		assertTrue(credited(uid, 3, 3));
		TextView badge = (TextView) ((ViewGroup) read.findViewById(R.id.iv_comment).getParent()).getChildAt(1);
		waitFor("badge 1", () -> badge.getText().toString().equals("1"));
		click(read, R.id.tv_write_comment);
		input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.comment_et)).setText("More");
		input.findViewById(R.id.send_btn).performClick();
		// A second comment on the same article earns no credits, so the plain success text is
		// toasted.
		waitFor("no-credits toast", () -> app.getString(R.string.send_comment_success).equals(toast()));
		waitFor("badge 2", () -> badge.getText().toString().equals("2"));
		click(read, R.id.iv_comment);
		assertEquals(Arrays.asList("More", "Nice story"), shownRows(startNext(CommentActivity.class)));
		assertEquals(2, server.commentCount());
	}

	/** Page 1 of 8, pull-down reloads page 1 only when it changed, pull-up appends until none is left. */
	@Test
	@Config(qualifiers = "h1500dp")
	public void commentPages() throws Exception
	{
		// Ten comments c1 to c10 are added straight on the server; with pages of 8, page 1 holds
		// c10 down to c3.
		for (int i = 1; i <= 10; i++)
		{
			get(COMMENTS + "60002&userid=7&voaid=5&content=c" + i);
		}
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app, CommentActivity.class).putExtra("articleId", 5)).setup().get();
		PullToRefreshListView list = comments(activity);
		ListAdapter adapter = adapter(list);
		assertEquals(Arrays.asList("c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3"), shownRows(activity));
		pull(list, true);
		waitFor("newest toast", () -> app.getString(R.string.comment_newest).equals(toast()));
		get(COMMENTS + "60002&userid=7&voaid=5&content=c11");
		// After c11 arrives the pull down reloads page 1, now c11 to c4, still 8 rows.
		pull(list, true);
		waitFor("reload", () -> ((Comment) adapter.getItem(0)).getShuoShuo().equals("c11"));
		assertEquals(8, adapter.getCount());
		pull(list, false);
		// Lets the page 2 request thread end without running the main looper, so the count below
		// still shows page 1 only.
		awaitRequests();
		assertEquals(8, adapter.getCount()); // the data changes on the main thread, with its notice
		// Page 2 adds the remaining three, c3 to c1: 8 + 3 = 11.
		waitFor("page 2", () -> adapter.getCount() == 11);
		assertEquals(Arrays.asList("c11", "c10", "c9", "c8", "c7", "c6", "c5", "c4", "c3", "c2", "c1"), shownRows(activity));
		pull(list, false);
		waitFor("no more toast", () -> app.getString(R.string.comment_nomore).equals(toast()));
		assertEquals(11, adapter.getCount());
	}

	/** With no comments, or no server, the list still shows; a recreated screen keeps one comment list. */
	@Test
	public void commentListShowsWithoutCommentsOrServerAndOnceWhenRecreated()
	{
		ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app, CommentActivity.class).putExtra("articleId", 6)).setup();
		assertEquals(Arrays.asList(), shownRows(controller.get()));
		controller.recreate();
		// After recreation the content frame must hold one child, not a second comment fragment
		// next to the restored one.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content)).getChildCount());
		// With the server down the load fails at once, yet comments still finds the list visible
		// and the server-error toast is shown.
		serverDown();
		comments(Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
				.putExtra("articleId", 6)).setup().get());
		assertEquals(app.getString(R.string.server_error), toast());
	}

	@Test
	public void collectTogglesFromReadingAndSearchAndListsTheUsersArticles() throws Exception
	{
		// A different user collects article 1 first; the count of 2 below shows that the list
		// holds only this user's articles.
		login("bob");
		click(read(1), R.id.iv_collect);
		login("ann");
		ReadActivity read = read(2);
		ImageView icon = (ImageView) read.findViewById(R.id.iv_collect);
		click(read, R.id.iv_collect);
		assertEquals(app.getString(R.string.collect_hint), toast());
		assertEquals(R.drawable.collect_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(read, R.id.iv_collect);
		assertEquals(app.getString(R.string.cancel_collect_hint), toast());
		assertEquals(R.drawable.collect_unselect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(read, R.id.iv_collect);

		SearchNewsActivity search = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
		((EditText) search.findViewById(R.id.editText_search)).setText("robot");
		click(search, R.id.button_complete);
		ListView found = (ListView) search.findViewById(R.id.search_list);
		// The search for robot must find one article, which is then opened and collected from its
		// reading screen.
		waitFor("search", () -> found.getCount() == 1);
		found.performItemClick(null, 0, 0);
		click(startNext(ReadActivity.class), R.id.iv_collect);

		click(Robolectric.buildActivity(MySpaceActivity.class).setup().get(), R.id.myspace_favor);
		CollectActivity collect = startNext(CollectActivity.class);
		ListView list = (ListView) collect.findViewById(R.id.listView1);
		// Two rows, the article collected last, from search, first.
		assertEquals(2, list.getCount());
		Article fromSearch = (Article) list.getItemAtPosition(0);
		assertEquals(3, fromSearch.getNewsId());
		assertEquals("3.png", fromSearch.getPic());
		assertEquals(2, ((Article) list.getItemAtPosition(1)).getNewsId());
		list.performItemClick(null, 0, 0);
		ReadActivity again = startNext(ReadActivity.class);
		assertEquals(fetchArticle(3).getTitle(), ((TextView) again.findViewById(R.id.article_title)).getText());
	}

	/** Logged out, collecting asks for a login; a user with no favourites gets the no-data toast. */
	@Test
	public void collectNeedsLoginAndData()
	{
		click(read(1), R.id.iv_collect);
		assertEquals(app.getString(R.string.collect_login_hint), toast());
		startNext(Login.class);
		login("cid");
		Robolectric.buildActivity(CollectActivity.class).setup();
		assertEquals(app.getString(R.string.no_data), toast());
	}

	/** Each platform asks for credits once per article with its srid; a repeat only says "shared". */
	@Test
	public void shareEarnsCreditsByPlatformAndOtherwiseOnlySaysShared() throws Exception
	{
		String uid = login("dan");
		// srid per platform index: platforms 0 to 2 credit with srid 7, platforms 3 to 6 with srid
		// 19.
		int[] srids = { 7, 7, 7, 19, 19, 19, 19 };
		ReadActivity read = null;
		for (int i = 0; i < srids.length; i++)
		{
			// Article i+1 on platform i, so every share is a first for its platform and article;
			// the total grows by 10, from 10 after the first to 70 after the seventh.
			read = read(i + 1);
			share(read, i);
			String expected = "分享成功！+10分！您当前总积分:" + (i + 1) * 10;
			waitFor("credits toast " + i, () -> expected.equals(toast()));
			assertTrue(credited(uid, i + 1, srids[i]));
		}
		// Platform 6 again on article 7, already credited, so only the plain text is toasted.
		share(read, 6);
		waitFor("plain toast", () -> "分享成功！".equals(toast()));
		// The e-mail share toasts the same text, so the toast count must grow before the text
		// counts as new.
		int shown = ShadowToast.shownToastCount();
		share(read, 7);
		waitFor("e-mail toast", () -> ShadowToast.shownToastCount() > shown && "分享成功！".equals(toast()));
	}

	private ReadActivity read(int newsId)
	{
		Intent intent = new Intent(app, ReadActivity.class).putExtra("article", fetchArticle(newsId));
		return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
	}

	private static void share(ReadActivity read, int platform)
	{
		click(read, R.id.iv_share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
	}

	/** True when the server had already credited this user, article and srid. */
	private static boolean credited(String uid, int newsId, int srid) throws Exception
	{
		// contains("201") reads any 201 in the reply text as already credited.
		return get("http://apps.example/credits/addCredits.jsp?format=json&uid=" + uid + "&idindex=" + newsId
				+ "&srid=" + srid).contains("201");
	}

	private static PullToRefreshListView comments(CommentActivity activity)
	{
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.comment_ptrlv);
		// The loading layout turning GONE marks the end of the first comment load; the list must
		// be visible then, even with no comments or no server.
		waitFor("comments", () -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());
		return list;
	}

	/** The comment texts that the list on the screen draws, top to bottom. */
	private static List<String> shownRows(CommentActivity activity)
	{
		ListView inner = comments(activity).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<>();
		// Child views exist only for rows on screen, hence the tall h1500dp screen in
		// commentPages; children without a comment text, such as header or footer views, are
		// skipped.
		for (int i = 0; inner.isShown() && i < inner.getChildCount(); i++)
		{
			TextView content = (TextView) inner.getChildAt(i).findViewById(R.id.comment_item_content);
			if (content != null)
			{
				rows.add(content.getText().toString());
			}
		}
		return rows;
	}

	private static ListAdapter adapter(PullToRefreshListView list)
	{
		// The list wraps the fragment's adapter with header and footer views; the wrapped one
		// holds just the comments.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Releases a pull as the library does: refreshing state, then the listener the fragment set. */
	@SuppressWarnings("unchecked")
	private static void pull(PullToRefreshListView list, boolean down) throws Exception
	{
		// mOnRefreshListener2 is private in the pull-to-refresh library, so reflection reads it.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener =
				(PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		// false enters the refreshing state without scrolling, as a released pull would before the
		// listener runs.
		list.setRefreshing(false);
		if (down)
		{
			listener.onPullDownToRefresh(list);
		}
		else
		{
			listener.onPullUpToRefresh(list);
		}
	}

	private static String get(String url) throws Exception
	{
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8"))
		{
			// The "\\A" delimiter matches only at the start of input, so next returns the whole
			// body.
			return in.useDelimiter("\\A").next();
		}
	}

	private static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}
}
