package com.zalvarex.photo.ui.emoji;

import java.io.Serializable;

/**
 * One emoji, kept as the text that shows it.
 */
public class Emojicon implements Serializable {
	private static final long serialVersionUID = 1L;

	private String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	public static Emojicon fromChar(char ch) {
		return new Emojicon(Character.toString(ch));
	}

	public static Emojicon fromChars(String chars) {
		return new Emojicon(chars);
	}

	public String getEmoji() {
		return emoji;
	}
}
