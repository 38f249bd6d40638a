package com.zalvarex.photo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	static final long Minute = 60 * 1000L;
	static final long Hour = 60 * Minute;

	/**
	 * A relative time: 刚刚 (under a minute), N分钟前, N小时前 (today), 昨天 HH:mm, MM-dd (this
	 * year), otherwise yyyy-MM-dd. A future time shows its date and time. null gives "".
	 */
	public static String toHumanReadable(Date date) {
		if (date == null) {
			return "";
		}
		long now = System.currentTimeMillis();
		long diff = now - date.getTime();
		if (diff < 0) {
			return format("yyyy-MM-dd HH:mm", date);
		}
		if (diff < Minute) {
			return "刚刚";
		}
		if (diff < Hour) {
			return (diff / Minute) + "分钟前";
		}
		if (isSameDay(date, 0)) {
			return (diff / Hour) + "小时前";
		}
		if (isSameDay(date, -1)) {
			return "昨天 " + format("HH:mm", date);
		}
		if (isSameYear(date)) {
			return format("MM-dd", date);
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * A short form: HH:mm today, 昨天, MM-dd this year, otherwise yyyy-MM-dd. null gives "".
	 */
	public static String toHumanReadableSimple(Date date) {
		if (date == null) {
			return "";
		}
		if (isSameDay(date, 0)) {
			return format("HH:mm", date);
		}
		if (isSameDay(date, -1)) {
			return "昨天";
		}
		if (isSameYear(date)) {
			return format("MM-dd", date);
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss; null gives "".
	 */
	public static String getDateTimeStr(Date date) {
		if (date == null) {
			return "";
		}
		return format("yyyy-MM-dd HH:mm:ss", date);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Whether date falls on today plus dayOffset days (local time).
	 */
	private static boolean isSameDay(Date date, int dayOffset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, dayOffset);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return day.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}

	private static boolean isSameYear(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
	}
}
