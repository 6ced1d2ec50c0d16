package com.zenlavan.android.library.spelldroid;

import android.os.Environment;

public final class Recordings {
	
	private Recordings() {
		// Empty constructor to not allow to instantiate
	}

	public static final String recordingsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/spelldroid/recordings/";
	
}
