package com.zaldenix.cnnnews;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaldenix.cnnnews.model.Article;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsRequest;
import com.zaldenix.cnnnews.protocol.GetArticlesByIdsResponse;
import com.zaldenix.core.activity.Login;
import com.zaldenix.core.manager.AccountManager;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh news-server replacement for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected NewsServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception
	{
		server = new NewsServer(new File("stubs/server/data"));
		server.start(0);
		app = RuntimeEnvironment.getApplication();
	}

	/** Lets the requests still running end in this test, so their replies land here, not in the next. */
	@After
	public void stopServer()
	{
		waitFor("requests in flight", AppTestBase::requestsEnded);
		server.stop();
	}

	/** Stops the server; the proxy setting points at a closed port so requests fail at once. */
	protected void serverDown()
	{
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
	}

	/** True when no request runs on a thread of ExeProtocol. */
	static boolean requestsEnded()
	{
		return Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
				Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(ExeProtocol.class.getName())));
	}

	/** Waits, without running the main looper, until no request runs: replies are handled, their messages not yet. */
	protected static void awaitRequests() throws InterruptedException
	{
		while (!requestsEnded())
		{
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity the app asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startNext(Class<T> expected)
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName()))
		{
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static void click(Activity activity, int id)
	{
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through the Login screen; returns the user id the server gave. */
	protected String login(String name)
	{
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.login_username)).setText(name);
		((android.widget.EditText) login.findViewById(R.id.login_password)).setText("secret");
		click(login, R.id.login_button);
		waitFor("sign-in", login::isFinishing);
		return AccountManager.Instace(app).userId;
	}

	/** The article as the server lists it. */
	protected static Article fetchArticle(int newsId)
	{
		final AtomicReference<GetArticlesByIdsResponse> reply = new AtomicReference<>();
		ExeProtocol.exe(new GetArticlesByIdsRequest(Arrays.asList(newsId)), new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				reply.set((GetArticlesByIdsResponse) bhr);
			}

			@Override
			public void error()
			{
			}
		});
		waitFor("article " + newsId, () -> reply.get() != null);
		return reply.get().articles.get(0);
	}
}
