package com.zenlavan.android.lib.sound;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public enum SoundRecorder {
	
	INSTANCE;
	private MediaRecorder recorder;

	/**
	 * Records the microphone to a 3GP file at the given path, making its folder.
	 */
	public final void record(String path) throws IOException {
		File directory = new File(path).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Folder " + directory + " could not be made");
		}
		// Any recording in progress is stopped and released before its recorder is replaced.
		stop();
		recorder = new MediaRecorder();
		// MediaRecorder needs the source before the format, and the format before the encoder and
		// output file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	/**
	 * Stops the recording, if one is running.
	 */
	public final void stop() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
     
}
