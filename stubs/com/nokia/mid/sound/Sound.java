package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, the phone's sound device, which is not rebuilt here. It
 * keeps the state that play and stop set and plays nothing.
 */
public class Sound {

	public static final int FORMAT_TONE = 1;
	public static final int FORMAT_WAV = 5;
	public static final int SOUND_PLAYING = 0;
	private static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	public int getState() {
		return state;
	}

	public void play(int loop) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public void setGain(int gain) {
	}
}
