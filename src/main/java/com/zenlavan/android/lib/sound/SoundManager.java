/*
 * Singleton enum that plays sounds through a SoundPool on the music stream. init must run first:
 * it sets the context, the pool and an empty position-to-sample map. loadSound stores a pool
 * sample id under a caller-chosen position, and play needs a sample loaded at position 1.
 */
package com.zenlavan.android.lib.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public enum SoundManager {
	
	INSTANCE;
	private static String TAG = "SoundManager";
	private AudioManager audioManager;
	private Context context;
	private SoundPool soundPool;
	private HashMap sounds;	
	
    public final void play() {		
		// Ratio of current to maximum music volume, e.g. 5 of 15 gives about 0.33, used for both
		// channels.
		float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    soundPool.play((Integer) sounds.get(Integer.valueOf(1)), volume, volume, 1, 0, 1.0f);
	}

    public final void loadSound(int position, int soundResourceID) {
    	int id = soundPool.load(context, soundResourceID, 1);
		sounds.put(Integer.valueOf(position), Integer.valueOf(id));
    }
    
    public final void init(Context initContext) {
		// Releasing any earlier pool lets init be called again; ids from it go with the old map.
		if(soundPool != null) {
            soundPool.release();
            soundPool = null;
		}
		this.context = initContext;
		// At most four streams play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
     
}
