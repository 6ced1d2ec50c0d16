/*
 * Stand-in for the crash reporting client library (com.crashreport.client), which can't be had.
 * It installs an uncaught-exception handler that posts the stack trace to the given URL
 * (a failed post is ignored) and then hands on to the handler that was there before.
 */
package com.crashreport.client;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;

public final class BugReporter implements Thread.UncaughtExceptionHandler {

	private final String packageName;
	private final String url;
	private final Thread.UncaughtExceptionHandler previous;

	private BugReporter(final Context context, final String url, final Thread.UncaughtExceptionHandler previous) {
		this.packageName = context.getPackageName();
		this.url = url;
		this.previous = previous;
	}

	public static void register(final Context context, final String url) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof BugReporter) {
			current = ((BugReporter) current).previous;
		}
		Thread.setDefaultUncaughtExceptionHandler(new BugReporter(context, url, current));
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) {
		try {
			final StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			final byte[] body = ("package=" + URLEncoder.encode(packageName, "UTF-8")
					+ "&stacktrace=" + URLEncoder.encode(trace.toString(), "UTF-8")).getBytes("UTF-8");
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			final OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (final Exception e) {
			// a failed post is ignored
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
