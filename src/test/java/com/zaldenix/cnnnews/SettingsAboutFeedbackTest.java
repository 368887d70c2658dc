/*
 * Checks the settings, about and feedback screens under Robolectric. Covered are the font size and
 * its effect on ReadActivity, the picture-cache size and its clearing under Constant.picAddr, the
 * recommend share chooser, and night mode's dim overlays counted through the shadow WindowManager.
 * Also covered are the app-language choice kept in ConfigManager, the version check against the
 * server, and feedback validation and delivery. Settings such as isNight and applanguage are read
 * back through ConfigManager.Instance(). Some tests replace the server, take it down, or start it
 * again.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.cnnnews.activity.AboutActivity;
import com.zaldenix.cnnnews.activity.FeedbackActivity;
import com.zaldenix.cnnnews.activity.ReadActivity;
import com.zaldenix.cnnnews.activity.SettingActivity;
import com.zaldenix.configation.ConfigManager;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.manager.AccountManager;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class SettingsAboutFeedbackTest extends AppTestBase
{
	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The dim layers NightModeManager has laid over the windows. */
	private int overlays(Activity activity)
	{
		// Only views of exactly class View are counted; decor views are subclasses of View and do
		// not match, so each counted view is a plain overlay.
		WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		return (int) views.stream().filter(v -> v.getClass() == View.class).count();
	}

	@Test
	public void settingsRowsWork() throws Exception
	{
		// The cache folder is emptied and one 2048-byte file is written, so the screen must show
		// 2.0KB; after clearing it must show 0B with no files left.
		File pic = new File(Constant.picAddr, "cached.png");
		pic.getParentFile().mkdirs();
		for (File f : pic.getParentFile().listFiles())
		{
			f.delete();
		}
		Files.write(pic.toPath(), new byte[2048]);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The font label starts at A, and two clicks step it to AAA.
		assertEquals("A", text(setting, R.id.font_size_tv));
		assertEquals("2.0KB", text(setting, R.id.picSize));

		click(setting, R.id.setting_fontsize);
		click(setting, R.id.setting_fontsize);
		assertEquals("AAA", text(setting, R.id.font_size_tv));
		Intent read = new Intent(app, ReadActivity.class).putExtra("article", fetchArticle(7));
		ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
		ListView list = reader.findViewById(R.id.lv_details);
		waitFor("paragraphs", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Builds row 1, the first paragraph after the header, straight from the adapter instead of
		// reading a laid-out child. Its size of 24 shows ReadActivity picked up the setting.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getView(1, null, list);
		assertEquals(24f, ((TextView) row.findViewById(R.id.tp_Sentence)).getTextSize(), 0.01);
		// Two more clicks return the label to A, so the labels cycle in four steps.
		click(setting, R.id.setting_fontsize);
		click(setting, R.id.setting_fontsize);
		assertEquals("A", text(setting, R.id.font_size_tv));

		click(setting, R.id.setting_clearpiccache);
		assertEquals("0B", text(setting, R.id.picSize));
		assertEquals(0, new File(Constant.picAddr).list().length);

		// Recommend starts a chooser that wraps an ACTION_SEND; its text must name the app and end
		// with the detail link for id 205.
		click(setting, R.id.setting_recommend);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains(Constant.APPName) && shared.endsWith("androidDetail.jsp?id=205"));

		click(setting, R.id.setting_aboutiyuba);
		startNext(AboutActivity.class);
	}

	@Test
	public void nightModeDimsEveryScreenUntilOffOrFinished()
	{
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = controller.get();
		CheckBox box = setting.findViewById(R.id.nightmode_checkbox);
		// Turning night mode on ticks the box, stores isNight as 1 and lays one overlay over the
		// settings window.
		click(setting, R.id.setting_nightmode);
		assertTrue(box.isChecked());
		assertEquals(1, ConfigManager.Instance().loadInt("isNight"));
		assertEquals(1, overlays(setting));

		// Opening AboutActivity adds a second overlay for its own window, and finishing it takes
		// that overlay away again.
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		assertEquals(2, overlays(setting));
		about.get().finish();
		assertEquals(1, overlays(setting));

		// A pause and resume must not stack a second overlay on the same screen.
		controller.pause().resume();
		assertEquals(1, overlays(setting));
		// Switching off removes every overlay. Switching on again and then finishing the screen
		// also leaves none.
		click(setting, R.id.setting_nightmode);
		assertFalse(box.isChecked());
		assertEquals(0, overlays(setting));
		click(setting, R.id.setting_nightmode);
		setting.finish();
		assertEquals(0, overlays(setting));
	}

	@Test
	public void languageChoiceIsStoredAndAppliedToTheOpenScreen()
	{
		// Language 1 is preset, so the title starts as the first expected string. Dialog choice 2
		// then gives Settings and English, and choice 1 switches back. Each choice is stored under
		// applanguage and applied to the open screen.
		ConfigManager.Instance().putInt("applanguage", 1);
		ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals("设置", text(setting.get(), R.id.titlebar_title));
		for (int choice : new int[] {2, 1})
		{
			click(setting.get(), R.id.setting_applanguage);
			// clickOnItem picks the given entry of the language dialog; idling the main looper
			// lets the change reach the screen before the checks.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(choice, ConfigManager.Instance().loadInt("applanguage"));
			assertEquals(choice == 2 ? "Settings" : "设置", text(setting.get(), R.id.titlebar_title));
			assertEquals(choice == 2 ? "English" : "中文", text(setting.get(), R.id.languagemode_tv));
		}
		// The last choice was 1, so a newly opened AboutActivity gets the language-1 title.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于", text(about, R.id.titlebar_title));
	}

	@Test
	public void aboutShowsVersionAndNewerUpdate()
	{
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(text(about, R.id.about_version).contains("1.3"));
		// The label is checked once it no longer shows about_check_update; it must then name
		// version 2.0 and its download link.
		waitFor("update check", () -> !app.getString(R.string.about_check_update).equals(text(about, R.id.about_update)));
		assertEquals(app.getString(R.string.about_update_new, "2.0", "http://apps.example/download/headnews-2.0.apk"),
				text(about, R.id.about_update));
	}

	@Test
	public void updateCheckReportsNoneOrStaysQuietWhenServerDown() throws Exception
	{
		// The server data is copied to a temp folder, and version.properties is rewritten to code
		// 3 and name 1.3. The server is restarted on that folder, so the check has to report
		// about_update_none.
		File data = Files.createTempDirectory("data").toFile();
		for (File f : new File("stubs/server/data").listFiles())
		{
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		Files.write(new File(data, "version.properties").toPath(), "code=3\nname=1.3\n".getBytes());
		server.stop();
		server = new NewsServer(data);
		server.start(0);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		waitFor("update check", () -> !app.getString(R.string.about_check_update).equals(text(about, R.id.about_update)));
		assertEquals(app.getString(R.string.about_update_none), text(about, R.id.about_update));

		// With the server down, a VersionManager log entry marks the end of the check, and the
		// label must keep the text it had before.
		serverDown();
		AboutActivity down = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String before = text(down, R.id.about_update);
		waitFor("error log", () -> !ShadowLog.getLogsForTag("VersionManager").isEmpty());
		assertEquals(before, text(down, R.id.about_update));
	}

	private FeedbackActivity openFeedback()
	{
		// Feedback is opened through the about screen's row, and startNext returns the
		// FeedbackActivity that row starts.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		click(about, R.id.about_feedback);
		return startNext(FeedbackActivity.class);
	}

	private static void submit(FeedbackActivity feedback, String text, String contact)
	{
		((EditText) feedback.findViewById(R.id.editText_info)).setText(text);
		((EditText) feedback.findViewById(R.id.editText_Contact)).setText(contact);
		click(feedback, R.id.feedback_submit);
	}

	@Test
	public void feedbackReachesServer()
	{
		String uid = login("fiona");
		FeedbackActivity feedback = openFeedback();
		submit(feedback, "Great app", "fiona@mail.example.com");
		waitFor("sent", feedback::isFinishing);
		assertEquals(app.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
		// The server keeps each feedback as tab-separated fields: the uid from login, the contact,
		// then the text with the app version and app name appended.
		String[] kept = server.feedbacks().get(0).split("\t");
		assertEquals(uid, kept[0]);
		assertEquals("fiona@mail.example.com", kept[1]);
		assertTrue(kept[2].startsWith("Great app\nappversion:[1.3]app:[" + Constant.APPName + "]"));
	}

	@Test
	public void feedbackRefusalsRepeatsAndNetworkError() throws Exception
	{
		FeedbackActivity feedback = openFeedback();
		EditText info = feedback.findViewById(R.id.editText_info);
		EditText contact = feedback.findViewById(R.id.editText_Contact);
		// Empty text is refused with an error on the info field; a contact not shaped as a mail
		// address gets feedback_effective_email.
		submit(feedback, "", "");
		assertNotNull(info.getError());
		submit(feedback, "hello", "not-a-mail");
		assertEquals(app.getString(R.string.feedback_effective_email), contact.getError().toString());
		// The old error is cleared so the next check sees a new one. While logged out, an empty
		// contact gets feedback_email_null, and none of these submits reaches the server.
		contact.setError(null);
		submit(feedback, "hello", "");
		assertEquals(app.getString(R.string.feedback_email_null), contact.getError().toString());
		assertTrue(server.feedbacks().isEmpty());

		// Once logged in, an empty contact is accepted. Two quick submits show
		// feedback_submitting, yet only one feedback is stored.
		login("gina");
		submit(feedback, "hello", "");
		submit(feedback, "hello", "");
		assertTrue(ShadowToast.showedToast(app.getString(R.string.feedback_submitting)));
		waitFor("sent", feedback::isFinishing);
		assertEquals(1, server.feedbacks().size());

		// With the server down the error toast appears, nothing is stored and the screen stays
		// open. After a restart the same screen sends, and the stored entry begins with the
		// account's userId, the contact and the text.
		FeedbackActivity again = openFeedback();
		serverDown();
		submit(again, "second", "gina@mail.example.com");
		waitFor("error", () -> app.getString(R.string.feedback_network_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.feedbacks().size());
		assertFalse(again.isFinishing());
		server.start(0);
		submit(again, "second", "gina@mail.example.com");
		waitFor("sent again", again::isFinishing);
		assertEquals(app.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
		assertTrue(server.feedbacks().get(1).startsWith(AccountManager.Instace(app).userId + "\tgina@mail.example.com\tsecond\n"));
	}
}
