/*
 * Each exe call starts one new thread that fetches the URL, asks the request for its response
 * object and parses the body into it; the callback then gets finish or error on that worker
 * thread, not on the main thread. fetch opens one connection per call and disconnects it whether
 * reading succeeds or throws.
 */
package com.zaldenix.http.toolbox;

import android.util.Log;

import com.zaldenix.http.BaseHttpRequest;
import com.zaldenix.http.BaseHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a request on a thread of its own and hands the parsed reply to the callback; a reply that
 * cannot be read goes to error(), as a failed transfer does.
 */
public class ExeProtocol
{
	private static final String TAG = ExeProtocol.class.getSimpleName();
	/**
	 * Milliseconds; applied to connecting and to each read separately.
	 */
	private static final int TIMEOUT = 15000;

	public static void exe(final BaseHttpRequest request, final ProtocolResponse callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String body;
				try
				{
					body = fetch(request);
				}
				catch (IOException e)
				{
					Log.e(TAG, request.getAbsoluteURI() + " : " + e);
					callback.error();
					return;
				}
				BaseHttpResponse response = request.createResponse();
				if (!response.parse(body))
				{
					callback.error();
					return;
				}
				callback.finish(response);
			}
		}).start();
	}

	private static String fetch(BaseHttpRequest request) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getAbsoluteURI()).openConnection();
		try
		{
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(request.getMethod() == BaseHttpRequest.POST ? "POST" : "GET");
			// Any status other than 200 becomes an IOException, so exe reports it through error as
			// it does a broken connection.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the reply declares.
			return out.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}
}
