/*
 * Tests the core library's request classes on their own: each request runs through ExeProtocol
 * against a local HttpServer, and the parsed response model is checked field by field. The JVM's
 * http proxy properties point at that server, so requests for any host arrive there with their
 * full absolute URL as the request URI, which is recorded in asked. replies maps a path to the
 * body sent back, and run turns the callback API into a blocking call that returns null on error.
 * JSON and XML kinds are covered, along with replies whose result is "0" and which parse to empty
 * values.
 */
package com.zaldenix.cnnnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zaldenix.cnnnews.protocol.GetRecentReadInfoRequest;
import com.zaldenix.cnnnews.search.protocol.GetRecentReadInfoRequest1;
import com.zaldenix.core.protocol.mob.SimpleCourseContentRequest;
import com.zaldenix.core.protocol.mob.SimpleCourseContentResponse;
import com.zaldenix.core.protocol.mob.SimpleCourseMbTextRequest;
import com.zaldenix.core.protocol.mob.SimpleCourseMbTextResponse;
import com.zaldenix.core.protocol.mob.SimpleCoursePackRequest;
import com.zaldenix.core.protocol.mob.SimpleCoursePackResponse;
import com.zaldenix.core.protocol.mob.SimpleGetPayedCourseRequest;
import com.zaldenix.core.protocol.mob.SimpleGetPayedCourseResponse;
import com.zaldenix.core.protocol.mob.SimplePayCourseAmountRequest;
import com.zaldenix.core.protocol.mob.SimplePayCourseAmountResponse;
import com.zaldenix.core.protocol.news.ReadCountRequest;
import com.zaldenix.core.protocol.news.ReadCountResponse;
import com.zaldenix.core.protocol.news.SimpleDetailRequest;
import com.zaldenix.core.protocol.news.SimpleDetailResponse;
import com.zaldenix.core.protocol.news.SimpleTitleRequest;
import com.zaldenix.core.protocol.news.SimpleTitleResponse;
import com.zaldenix.http.BaseHttpRequest;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The core library's requests, run through ExeProtocol against a local handler that
 * serves a reply of each kind (reached through the proxy setting, as the app reaches its hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRequestsTest
{
	/**
	 * Created and started fresh before each test on a free loopback port.
	 */
	private HttpServer handler;
	/**
	 * Keyed by path alone, so query strings do not change which body is served; every path a test
	 * triggers must be put here first.
	 */
	private final Map<String, String> replies = new HashMap<>();
	/**
	 * Request URIs in arrival order; tests index into it, which holds because run waits for each
	 * request before the next starts.
	 */
	private final List<String> asked = new ArrayList<>();

	@Before
	public void startHandler() throws Exception
	{
		// Port 0 lets the OS pick a free port, and backlog 0 selects the system default.
		handler = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		handler.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			byte[] body = replies.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the string length, so bodies with multibyte
			// text are framed correctly.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			// Closing the exchange completes the response for the client.
			exchange.close();
		});
		handler.start();
		// Going through the proxy setting lets requests to any host name reach this handler with
		// their URLs unchanged; the setting applies to plain http only.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(handler.getAddress().getPort()));
	}

	@After
	public void stopHandler()
	{
		handler.stop(0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends BaseHttpResponse> T run(BaseHttpRequest request)
	{
		// Atomic holders let the callbacks, which may run on another thread, hand back the result;
		// done is set on both paths so the wait also ends on failure.
		AtomicReference<BaseHttpResponse> reply = new AtomicReference<>();
		AtomicBoolean done = new AtomicBoolean();
		ExeProtocol.exe(request, new ProtocolResponse()
		{
			@Override
			public void finish(BaseHttpResponse bhr)
			{
				reply.set(bhr);
				done.set(true);
			}

			@Override
			public void error()
			{
				done.set(true);
			}
		});
		// The request's absolute URI names the wait in any timeout message.
		AppTestBase.waitFor(request.getAbsoluteURI(), done::get);
		// T is chosen by the caller's target type, so a response of another class fails with
		// ClassCastException at the assignment.
		return (T) reply.get(); // null when error() was called
	}

	/** A reply without the fields it must have goes to error(), not to finish() with them unset. */
	@Test
	public void unreadableReadInfoRepliesGoToError()
	{
		// The reply has a result but no data field; both read-info request variants must treat it
		// as an error.
		replies.put("/ecollege/getRecentReadInfo.jsp", "{\"result\":\"1\"}");
		assertNull(run(new GetRecentReadInfoRequest("5")));
		assertNull(run(new GetRecentReadInfoRequest1("5")));
	}

	@Test
	public void jsonRequestsParseIntoTheirModels() throws Exception
	{
		replies.put("/getClass.api", "{\"result\":\"1\",\"data\":[{\"id\":3,\"IsFree\":true,\"lesson\":\"Unit 1\",\"PackId\":2,\"cost\":1.5}]}");
		replies.put("/mbText", "{\"result\":\"1\",\"data\":[{\"id\":4,\"TitleId\":3,\"imageName\":\"a.png\",\"seconds\":30,\"answer\":2}]}");
		replies.put("/packs", "{\"result\":\"1\",\"data\":[{\"id\":2,\"name\":\"Basics\",\"price\":9.9,\"classNum\":10}]}");
		replies.put("/detail", "{\"result\":\"1\",\"data\":[\"First.\",\"Second.\"]}");
		replies.put("/titles", "{\"result\":\"1\",\"data\":[{\"id\":\"7\",\"title\":\"Rain\"},{\"id\":\"9\",\"title\":\"Sun\"}]}");

		SimpleCourseContentResponse content = run(new SimpleCourseContentRequest(5));
		// The sign is the MD5 of protocol number, "class" and course id joined, here "10104" +
		// "class" + "5", printed as 32 lowercase hex digits with leading zeros kept by %032x.
		String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest("10104class5".getBytes(StandardCharsets.UTF_8))));
		// The request builds its own URL with protocol 10104, ocid 5 and that sign.
		assertEquals("http://class.service.example/getClass.api?protocol=10104&ocid=5&sign=" + sign, asked.get(0));
		assertEquals("Unit 1", content.courseContents.get(0).lesson);
		assertTrue(content.courseContents.get(0).IsFree);
		assertEquals(1.5, content.courseContents.get(0).cost, 0);

		SimpleCourseMbTextResponse mbText = run(new SimpleCourseMbTextRequest("http://class.service.example/mbText?id=3"));
		assertEquals(30, mbText.mbTexts.get(0).seconds);
		SimpleCoursePackResponse packs = run(new SimpleCoursePackRequest("http://class.service.example/packs"));
		assertEquals("Basics", packs.coursePacks.get(0).name);
		assertEquals(10, packs.coursePacks.get(0).classNum);
		SimpleDetailResponse detail = run(new SimpleDetailRequest("http://news.example/detail?id=7"));
		// Paragraphs keep the order of the JSON array.
		assertEquals("[First., Second.]", detail.paragraphs.toString());
		SimpleTitleResponse titles = run(new SimpleTitleRequest("http://news.example/titles"));
		// Titles map each id string to its title.
		assertEquals("{7=Rain, 9=Sun}", titles.titles.toString());

		// A result of "0" gives an empty pack list, not null.
		replies.put("/packs", "{\"result\":\"0\"}");
		assertTrue(((SimpleCoursePackResponse) run(new SimpleCoursePackRequest("http://class.service.example/packs"))).coursePacks.isEmpty());
	}

	@Test
	public void xmlRequestsParseIntoTheirModels()
	{
		// XML bodies; the read-count reply repeats the data element once per article.
		replies.put("/payed", "<response><result>1</result><data><UID>5</UID><PackId>2</PackId><TitleId>3</TitleId><Price>10</Price></data></response>");
		replies.put("/amount", "<response><result>1</result><amount>120</amount></response>");
		replies.put("/appApi/UnicomApi", "<response><result>1</result><data><voaid>7</voaid><readcount>12</readcount></data>"
				+ "<data><voaid>9</voaid><readcount>3</readcount></data></response>");

		SimpleGetPayedCourseResponse payed = run(new SimpleGetPayedCourseRequest("http://class.service.example/payed?uid=5"));
		assertEquals(2, payed.ownedCourses.get(0).PackId);
		assertEquals(10, payed.ownedCourses.get(0).Price);
		SimplePayCourseAmountResponse amount = run(new SimplePayCourseAmountRequest("http://class.service.example/amount?uid=5"));
		assertEquals("120", amount.amount);
		// This request builds its own URL from the comma-joined ids; it is the third request of
		// the test, hence index 2.
		ReadCountResponse counts = run(new ReadCountRequest("7,9"));
		assertTrue(asked.get(2).endsWith("protocol=70002&format=xml&appName=music&voaids=7,9"));
		// Each voaid maps to its readcount: 7 read 12 times, 9 read 3 times.
		assertEquals("{7=12, 9=3}", counts.counts.toString());

		replies.put("/amount", "<response><result>0</result></response>");
		// A result of "0" leaves amount as an empty string rather than null.
		assertEquals("", ((SimplePayCourseAmountResponse) run(new SimplePayCourseAmountRequest("http://class.service.example/amount"))).amount);
	}
}
