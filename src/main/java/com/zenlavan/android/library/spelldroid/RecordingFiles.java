/*
 * Maps a word's spelling to its recording file name and checks whether that file exists in the
 * recordings directory.
 */
package com.zenlavan.android.library.spelldroid;

import java.io.File;

public final class RecordingFiles {
	
	/**
	 * For example, "Ice Cream" becomes "ice_cream.3gp".
	 */
	public static String toRecordingFileName(String spelling) {
		spelling = spelling.toLowerCase();
		spelling = spelling.replace(" ", "_");
		return spelling + ".3gp";
	}
	
	public static boolean recordingExists(String spelling) {
		return new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(spelling)).exists();
	}
	
}
