// Stand-in for the customer-service SDK's VoicePlayListener (not in the first commit): the one player of the chat's voice clips.
package com.zaldarix.adapter.listener;

import android.media.MediaPlayer;
import android.text.TextUtils;

public class VoicePlayListener {
	private static VoicePlayListener instance;
	private MediaPlayer mediaPlayer;
	private String playingPath;

	public static synchronized VoicePlayListener getInstance() {
		if (instance == null) {
			instance = new VoicePlayListener();
		}
		return instance;
	}

	/**
	 * Plays a local file or a URL. Asking again for the clip that is playing stops it; asking for
	 * another one stops the first.
	 */
	public void play(String path) {
		boolean same = TextUtils.equals(path, playingPath);
		stop();
		if (same || TextUtils.isEmpty(path)) {
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			playingPath = path;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			stop();
		}
	}

	public void onDestroy() {
		stop();
	}

	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingPath = null;
	}
}
