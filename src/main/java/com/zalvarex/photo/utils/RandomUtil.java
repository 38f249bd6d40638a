package com.zalvarex.photo.utils;

import java.security.SecureRandom;

public class RandomUtil {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 32 lower-case hex characters (128 random bits): message ids, request ids, captcha keys and
	 * file names.
	 */
	public static String secureRandomString() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder(32);
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xf, 16));
			sb.append(Character.forDigit(x & 0xf, 16));
		}
		return sb.toString();
	}
}
