/*
 * Abstract Activity that, on each start, asks the platform to check for text-to-speech voice data
 * and creates a TextToSpeech engine once the check passes. When the check fails it shows a notice,
 * opens the data installer if one resolves, and finishes. Subclasses call speak or speakFromFile,
 * which say nothing until the engine exists. A locale set with applyLocale is kept in a field and
 * applied again in onInit, so it survives the engine being rebuilt after each stop.
 */
package com.zenlavan.android.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * ActivityTTS is a convenience class for abstracting away the use of TextToSpeech
 * in a very simple interface.
 * <p>
 * This Activity abstracts away all the checking for and
 * installing of TTS data.
 * <p>
 * Just call the speak method from your Activity
 * and pass it a String to be spoken.
 */
public abstract class ActivityTTS extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Null before the data check passes and again after onStop; speak and speakFromFile rely on
	 * their catch blocks for that case.
	 */
	private TextToSpeech tts = null;
	/**
	 * Null means onInit falls back to the device default locale.
	 */
	private Locale locale = null;
	private String installDataMessage = "'SpeechSynthesis Data Installer' is not installed on your system, you are being redirected to the installer package. You may also be able to install it my going to the 'Home Screen' then (Menu -> Settings -> Voice Input & output -> Text-to-speech settings)";
	private String unavailableMessage = "'SpeechSynthesis Data Installer' is not available on your system, you may have to install it manually yourself. You may also be able to install it my going to the 'Home Screen' then (Menu -> Settings -> Voice Input & output -> Text-to-speech settings)";

	/**
	 * QUEUE_FLUSH drops any utterance still queued or playing, so each call replaces the previous
	 * one.
	 */
	protected void speak(String toSpeak) {
		try {
			tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception e) {
			// TTS failed: the text is not said
		}

	}

	protected final void speakFromFile(String toSpeak, File file) {
		try {
			// Maps the text to the sound file, so speaking that exact text plays the file instead
			// of synthesizing it.
			tts.addSpeech(toSpeak, file.getAbsolutePath());
			tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception e) {
			// TTS failed: the text is not said
		}

	}

	public final void applyLocale(Locale locale) {
		this.locale = locale;
		// Without an engine the locale is only stored and takes effect in onInit.
		if (tts != null) {
			tts.setLanguage(locale);
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (isFinishing()) {
			return;
		}
		// 101 is the request code sent in onStart, which ties this result to the voice-data check.
		if (reqCode == 101) {
			try {
				if (resCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
					// Guards against creating a second engine if a result arrives while one
					// already exists.
					if (tts == null) {
						tts = new TextToSpeech(this, this);
					}
				} else {
					Toast.makeText(this, installDataMessage, Toast.LENGTH_LONG).show();
					PackageManager pm = getPackageManager();
					Intent installIntent = new Intent();
					installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					// resolveActivity returns null when no app handles the install action, which
					// is why the other message is shown instead of starting it.
					ResolveInfo resolveInfo = pm.resolveActivity(installIntent,PackageManager.MATCH_DEFAULT_ONLY);
					if (resolveInfo == null) {
						Toast.makeText(this, unavailableMessage,Toast.LENGTH_LONG).show();
					} else {
						startActivity(installIntent);
					}
					// The activity finishes in both branches, since it cannot speak without voice
					// data.
					finish();
				}
			} catch (Exception e) {
				finish();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInit(int status) {
		tts.setLanguage(locale != null ? locale : Locale.getDefault());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			Intent checkTTSIntent = new Intent();
			checkTTSIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkTTSIntent, 101);
		} catch (Exception e) {
			Toast.makeText(this, unavailableMessage, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the field lets the next onStart run the check again and create a fresh engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}
	
}
