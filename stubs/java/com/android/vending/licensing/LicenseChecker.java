/*
 * Stand-in for the Android Market licensing library (com.android.vending.licensing), which can't be had.
 * A licence server that always refuses: every check is answered, on the main thread, with the
 * callback's not-licensed a().
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(final Context context, final StrictPolicy policy, final String publicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.a();
			}
		});
	}

	public synchronized void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
