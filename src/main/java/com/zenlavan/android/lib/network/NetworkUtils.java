package com.zenlavan.android.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Utilities for checking network connectivity
 * and buffering a stream.
 */
public final class NetworkUtils {

	private NetworkUtils() {
		// prevent instantiation
	}

	/*
	 * Mark the stream and read it into a string for testing.
	 */
	public static void bufferStream(BufferedInputStream inputStream) {
		try {
			// Up to 1 MiB can be read and still reset. After reset the stream is back at its start
			// for the next reader. Each byte is cast to a char.
			inputStream.mark(1024 * 1024);
			StringBuilder b = new StringBuilder();
			int read = -1;
			while((read = inputStream.read()) != -1) {
				b.append((char) read);
			}
			b.toString();
			inputStream.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Find out if any of the connections to the network is up.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager c = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Returns true as soon as any network reports connected, and false when there are none.
		search: for (NetworkInfo network : c.getAllNetworkInfo()) {
			if (network.isConnected()) {
				result = true;
				break search;
			}
		}

		return result;
	}

}
