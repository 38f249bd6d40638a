package com.zalvarex.photo.utils;

public class MathUtil {

	/**
	 * The number in the text (spaces trimmed), 0 when it is empty or not a number.
	 */
	public static double parseDouble(String s) {
		if (s == null) {
			return 0d;
		}
		try {
			double d = Double.parseDouble(s.trim());
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return 0d;
			}
			return d;
		} catch (NumberFormatException e) {
			return 0d;
		}
	}
}
