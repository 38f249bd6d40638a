/*
 * Holds a voice clip's local URL, remote URL and duration. The duration and remote URL are set
 * through setters; the duration and local URL can be read back.
 */
package com.zalvarex.photo.chatting;

import java.io.File;

public class ECVoiceMessageBody {

	private String localUrl;
	private String remoteUrl;
	private int duration;

	public ECVoiceMessageBody(File localUrl, int duration) {
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
}
