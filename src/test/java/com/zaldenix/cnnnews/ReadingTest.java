/*
 * Drives ReadActivity under Robolectric, opening an article either from MainActivity's list or
 * through an Intent whose "article" extra comes from fetchArticle. The tests check the header
 * fields, the paragraph list with its header and footer rows, and the paragraphs saved through
 * ArticleDetailDao. They also cover the language toggle, the font-size cycle and the word card
 * opened by a tap. For the finish flow, the private bgtime field is moved back by reflection to
 * fake elapsed time, then the summary dialog, the credits toast and the study record fetched with
 * GetRecentReadInfoRequest are checked.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.activity.MainActivity;
import com.zaldenix.cnnnews.activity.ReadActivity;
import com.zaldenix.cnnnews.dao.ArticleDetailDao;
import com.zaldenix.cnnnews.model.ReadInfo;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoResponse;
import com.zaldenix.core.activity.Login;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Reading an article: the screen, language and font, word look-up, and finishing.
 */
public class ReadingTest extends AppTestBase
{
	@Test
	public void readOpensFromTheListShowsAndStoresTheArticle()
	{
		login("reader");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.main_list);
		// The home list must hold twelve rows; position 11 is the last one, and the click must
		// start ReadActivity next.
		waitFor("home list", () -> home.getCount() == 12);
		home.performItemClick(null, 11, 0); // the oldest
		ReadActivity read = startNext(ReadActivity.class);
		ListView lv = paragraphs(read);
		// For this article the title bar is expected to show entry 0 of category_title.
		assertEquals(app.getResources().getStringArray(R.array.category_title)[0], text(read, R.id.titlebar_title));
		assertEquals("City Opens New Solar Bus Line", text(read, R.id.article_title));
		assertEquals("(Harbor Daily)", text(read, R.id.article_source));
		assertEquals("March 02, 2024", text(read, R.id.article_updatetime));
		ImageView head = read.findViewById(R.id.nwi_head);
		// The header picture goes through waitFor rather than a direct assert; it is done once its
		// drawable is a bitmap 64 pixels wide.
		waitFor("header picture", () -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64);
		// With the header at position 0, child 1 is the first paragraph.
		assertEquals(6, lv.getAdapter().getCount()); // header, 4 paragraphs, footer
		assertEquals("The city opened a new bus line on Monday morning.", text(lv.getChildAt(1), R.id.tp_Sentence));
		// Article 1 must end up with four stored paragraphs; entry 3, the last, is compared to
		// check both order and text.
		waitFor("stored paragraphs", () -> new ArticleDetailDao(app).getArticleDetails(1).size() == 4);
		assertEquals("Officials say the line will save money and keep the air clean.",
				new ArticleDetailDao(app).getArticleDetails(1).get(3).getSentence());
		// A logged-in reader gets no dialog, unlike the logged-out case in the next test.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void readLoggedOutOffersLoginAndOfflineShowsTheStoredParagraphsOrNoData()
	{
		ReadActivity online = read(1);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.unlogin_message), shadowOf(login).getMessage());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the button click run before startNext
		// looks for Login.
		shadowOf(Looper.getMainLooper()).idle();
		startNext(Login.class);
		paragraphs(online);
		waitFor("stored paragraphs", () -> new ArticleDetailDao(app).getArticleDetails(1).size() == 4);
		paragraphs(read(1)); // stored again: updated, not doubled

		// Nothing of article 2 has been opened or stored in this test; its Intent is built while
		// connectivity is still on.
		Intent unstored = new Intent(app, ReadActivity.class).putExtra("article", fetchArticle(2));
		// A null active network makes the device look offline, so article 1 has to be shown from
		// its stored paragraphs.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView lv = paragraphs(read(1));
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals("The city opened a new bus line on Monday morning.", text(lv.getChildAt(1), R.id.tp_Sentence));
		// With nothing stored for article 2 the no_data toast appears, and the
		// read_function_layout bar stays hidden.
		ReadActivity none = Robolectric.buildActivity(ReadActivity.class, unstored).setup().get();
		waitFor("no data", () -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, none.findViewById(R.id.read_function_layout).getVisibility());
	}

	@Test
	public void overflowSwitchesLanguageAndFontButtonCyclesTheSize()
	{
		ReadActivity read = read(1);
		ListView lv = paragraphs(read);
		// The overflow button turns the footer into switch_language and shows the translation line
		// tv_Sentence_cn in the paragraph rows.
		click(read, R.id.titlebar_overflow_button);
		assertEquals(app.getString(R.string.switch_language), text(read, R.id.bt_foot));
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.tv_Sentence_cn).getVisibility());
		// The footer is reached by scrolling far down; scrolling back up makes child 1 the first
		// paragraph again, which by then has its translation hidden.
		lv.scrollListBy(5000);
		click(read, R.id.bt_foot);
		lv.scrollListBy(-5000);
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_Sentence_cn).getVisibility());

		// The sizes form a cycle of four: 16, 20, 24, 28. Because the first click gives 20, this
		// reader opened at 16, and the loop ends back on 20.
		for (float size : new float[] {20, 24, 28, 16, 20})
		{
			click(read, R.id.iv_fontsize);
			assertEquals(size, fontSize(lv), 0);
		}
		// A newly opened article shows 20, the size the loop left, so the choice carries over to
		// later screens.
		assertEquals(20, fontSize(paragraphs(read(2))), 0);

		// A reader whose load failed with server_error must still accept a font-button click; no
		// assertion follows, so the click only has to not throw.
		Intent intent = new Intent(app, ReadActivity.class).putExtra("article", fetchArticle(3));
		serverDown();
		ReadActivity failed = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
		waitFor("server error", () -> app.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
		click(failed, R.id.iv_fontsize);
	}

	@Test
	public void tappedWordShowsItsDefinitionAndBackClosesTheCardFirst()
	{
		ReadActivity read = read(8); // "Coffee prices rose again ..."
		View page = paragraphs(read).getChildAt(1).findViewById(R.id.tp_Sentence);
		View card = read.findViewById(R.id.wordcard);
		// An up at x 200 after 1000 ms is a held press dragged away from its start; it gets the
		// play_please_take_the_word toast, and the card stays hidden.
		touch(page, 200, 1000); // long press dragged across several words
		assertEquals(app.getString(R.string.play_please_take_the_word), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, card.getVisibility());

		// An up at x 10 after 10 ms counts as a tap on the first word, Coffee, which opens the
		// card; the definition arrives later, hence waitFor.
		touch(page, 0, 10); // tap on the first word
		assertEquals(View.VISIBLE, card.getVisibility());
		waitFor("definition", () -> "n. 咖啡".equals(text(read, R.id.wordcard_def)));
		assertEquals("Coffee", text(read, R.id.wordcard_word));
		// The first Back only closes the card; the second one finishes the activity.
		read.onBackPressed();
		assertEquals(View.GONE, card.getVisibility());
		assertFalse(read.isFinishing());
		read.onBackPressed();
		assertTrue(read.isFinishing());
	}

	@Test
	public void finishingShowsTheSummarySendsTheRecordAndEarnsCreditsOnce() throws Exception
	{
		String uid = login("reader");
		ReadActivity read = read(8);
		// The expectations are 45 words and level 4.0, with 61 s shown as 1 whole minute, which
		// gives 45/min. Since 45 is under 51, the first band boundary in the next test, the level
		// name is levels()[0].
		AlertDialog summary = finishAfter(read, 61000);
		// The summary lines are, in order: word count, article level, time, speed and
		// reading-level name.
		String[] lines = shadowOf(summary).getMessage().toString().split("\n");
		assertEquals(app.getString(R.string.article_wordcount) + 45, lines[0]);
		assertEquals(app.getString(R.string.article_hare_level) + 4.0, lines[1]);
		assertTrue(lines[2].startsWith(app.getString(R.string.readspeed_hint1) + 1
				+ app.getString(R.string.readtime_unit_minute)));
		assertEquals(app.getString(R.string.readspeed_hint2) + "45/min", lines[3]);
		assertEquals(app.getString(R.string.readspeed_hint3) + levels()[0], lines[4]);
		// The neutral button submits. This user's first finish of article 8 earns credits shown in
		// the expected toast, and the footer turns back to switch_language.
		summary.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("credits", () -> "阅读完毕+10分！您当前总积分:10".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app.getString(R.string.switch_language), text(read, R.id.bt_foot));
		// Exactly one record must appear for this uid, for news id 8.
		waitFor("study record", () -> recentReadInfo(uid).size() == 1);
		assertEquals(8, recentReadInfo(uid).get(0).getNewsid());

		// Finishing article 8 a second time still shows the summary, but submitting now brings the
		// already-read toast instead of credits.
		AlertDialog again = finishAfter(read(8), 61000);
		assertTrue(again.isShowing());
		again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("already read", () -> "该文章已有阅读记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void finishingTooFastWarnsAndEachSpeedBandHasItsLevel() throws Exception
	{
		ReadActivity read = read(8);
		// With no elapsed time the dialog carries only speed_toofast, and the footer stays on
		// finish_reading.
		assertEquals(app.getString(R.string.speed_toofast), shadowOf(finishAfter(read, 0)).getMessage());
		assertEquals(app.getString(R.string.finish_reading), text(read, R.id.bt_foot));

		// calculateLevel is private, so it is reached by reflection.
		Method level = ReadActivity.class.getDeclaredMethod("calculateLevel", int.class);
		level.setAccessible(true);
		// Each pair straddles one boundary. (i + 1) / 2 maps indices 0 to 7 onto levels
		// 0,1,1,2,2,3,3,4, so 50 is level 0, 51 and 85 are level 1, and so on up to 166 at level
		// 4; reading_level therefore needs at least five entries.
		int[] speeds = {50, 51, 85, 86, 115, 116, 165, 166};
		for (int i = 0; i < speeds.length; i++)
		{
			assertEquals("speed " + speeds[i], levels()[(i + 1) / 2], level.invoke(read, speeds[i]));
		}
	}

	private ReadActivity read(int newsId)
	{
		// Skips the main list and opens ReadActivity straight from the article fetched for newsId.
		Intent intent = new Intent(app, ReadActivity.class).putExtra("article", fetchArticle(newsId));
		return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
	}

	private static ListView paragraphs(ReadActivity read)
	{
		ListView lv = read.findViewById(R.id.lv_details);
		// The header and footer alone make two rows, so a count above 2 means at least one
		// paragraph has arrived.
		waitFor("paragraphs", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	/** Taps the footer button the given time after the reading began; returns the dialog. */
	private static AlertDialog finishAfter(ReadActivity read, long millis) throws Exception
	{
		// Subtracting millis from bgtime makes the reading look that many milliseconds old without
		// any real waiting.
		Field bgtime = ReadActivity.class.getDeclaredField("bgtime");
		bgtime.setAccessible(true);
		bgtime.setLong(read, bgtime.getLong(read) - millis);
		paragraphs(read).scrollListBy(5000); // the footer comes into view
		click(read, R.id.bt_foot);
		// Whichever dialog the footer click showed is returned: either the summary or the too-fast
		// warning.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static float fontSize(ListView lv)
	{
		// Reads child 1, the first paragraph row after the header, so the list must be scrolled to
		// the top.
		return ((TextView) lv.getChildAt(1).findViewById(R.id.tp_Sentence)).getTextSize();
	}

	private static void touch(View view, float upX, long upTime)
	{
		// Both events use down time 0 and y 1, and DOWN is always at x 0. Because upTime is the UP
		// event's time, it is also the press length in milliseconds.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, upTime, MotionEvent.ACTION_UP, upX, 1, 0));
	}

	private String[] levels()
	{
		return app.getResources().getStringArray(R.array.reading_level);
	}

	private static String text(Activity activity, int id)
	{
		// Searching from the decor view finds title-bar views as well as the content.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<ReadInfo> recentReadInfo(String uid)
	{
		CompletableFuture<List<ReadInfo>> reply = new CompletableFuture<>();
		// The reply comes through callbacks, and the future turns it into a blocking result. If
		// error() fires, join throws and the test fails.
		ExeProtocol.exe(new GetRecentReadInfoRequest(uid), new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				reply.complete(((GetRecentReadInfoResponse) bhr).infos);
			}

			@Override
			public void error()
			{
				reply.completeExceptionally(new IOException("no reply"));
			}
		});
		return reply.join();
	}
}
