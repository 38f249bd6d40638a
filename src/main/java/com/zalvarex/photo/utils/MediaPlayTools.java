package com.zalvarex.photo.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One voice player for the whole app: starting a voice stops the one playing.
 */
public class MediaPlayTools {

	public interface OnVoicePlayCompletionListener {
		/**
		 * The voice at url ended, failed or was stopped.
		 */
		void onVoicePlayCompletion(String url);
	}

	private static MediaPlayTools instance = null;

	private MediaPlayer player = null;
	private String playingUrl = null;
	private OnVoicePlayCompletionListener completionListener = null;

	public static synchronized MediaPlayTools getInstance() {
		if (instance == null) {
			instance = new MediaPlayTools();
		}
		return instance;
	}

	private MediaPlayTools() {
	}

	public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener l) {
		completionListener = l;
	}

	/**
	 * Plays a voice from an http(s) url or a local path; it starts once prepared. False when the
	 * source cannot be opened.
	 */
	public synchronized boolean play(String url) {
		stop();
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		final MediaPlayer mp = new MediaPlayer();
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(FileUtil.stripFileScheme(url));
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer p) {
					synchronized (MediaPlayTools.this) {
						if (player == p) {
							p.start();
						}
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer p) {
					finished(p);
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer p, int what, int extra) {
					finished(p);
					return true;
				}
			});
			player = mp;
			playingUrl = url;
			mp.prepareAsync();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
			player = null;
			playingUrl = null;
			return false;
		}
	}

	private void finished(MediaPlayer p) {
		String url;
		synchronized (this) {
			if (player != p) {
				p.release();
				return;
			}
			url = playingUrl;
			p.release();
			player = null;
			playingUrl = null;
		}
		if (completionListener != null) {
			completionListener.onVoicePlayCompletion(url);
		}
	}

	/**
	 * Stops and releases the voice playing, if any.
	 */
	public void stop() {
		String url;
		synchronized (this) {
			if (player == null) {
				return;
			}
			url = playingUrl;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not yet prepared
			}
			player.release();
			player = null;
			playingUrl = null;
		}
		if (completionListener != null) {
			completionListener.onVoicePlayCompletion(url);
		}
	}

	public synchronized boolean isPlaying() {
		return player != null;
	}

	/**
	 * The url playing or being prepared, or null.
	 */
	public synchronized String getPlayingUrl() {
		return playingUrl;
	}
}
