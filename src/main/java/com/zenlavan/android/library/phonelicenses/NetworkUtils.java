/*
 * Static helpers for network work: one reads a buffered stream to its end and rewinds it to the
 * start, the other reports whether any network listed by the connectivity service is connected.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.IOException;

final class NetworkUtils
{
	/**
	 * Constructor
	 */
	private NetworkUtils()
	{
		//hide constructor
	}
	
	/**
	 * alters the stream to be able to be reset
	 */
	static void bufferStream(BufferedInputStream buf)
	{
		try
		{
			final int bufLength = 1048576;

			// The mark holds for up to 1048576 bytes; a longer stream invalidates it, so the reset
			// throws and the exception is only printed.
			buf.mark(bufLength);

			StringBuilder sb = new StringBuilder();
			
			int c = 0;

			while((c = buf.read()) != -1)
			{
				sb.append((char)c);
			}

			String testing = sb.toString();
			
			buf.reset(); // we need to reset the bufferedinputstream!
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}

	static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(
			Context.CONNECTIVITY_SERVICE
		);
		
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		
		for(NetworkInfo info : networkInfo)
		{
			// Returns at the first connected entry; an empty list gives false.
			if(info.isConnected())
			{
				return true;
			}
		}
		
		return false;
	}
}
