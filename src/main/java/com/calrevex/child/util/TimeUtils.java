/*
 * Turns yyyy-MM-dd strings into a pregnancy week or a baby age by comparing them with today's date
 * from GlobalMethod. It also formats milliseconds as minutes and seconds. split parses the three
 * fields, and malformed input throws from parseInt or from array indexing.
 */
package com.calrevex.child.util;

import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * 日期计算：孕周、宝宝月龄、播放时间。日期格式均为 "yyyy-MM-dd"。
 */
public class TimeUtils {

	/** 孕周：40 减去距预产期的整周数（已过预产期则大于 40） */
	public static int getPregnacyWeek(String date) {
		long diff = toCalendar(date).getTimeInMillis()
				- toCalendar(GlobalMethod.getTodayDate()).getTimeInMillis();
		int days = (int) Math.round((double) diff / DateUtils.DAY_IN_MILLIS); // 夏令时差一小时也按整天算
		// For example, a due date 10 days ahead gives weeks 1 and week 39. A due date 3 days past
		// gives (-3-6)/7 = -1, so week 41.
		int weeks = days >= 0 ? days / 7 : (days - 6) / 7; // 向下取整
		return 40 - weeks;
	}

	/** 月龄：从该日期到今天的整月数，日期在今天之后为负 */
	public static int getBabyAge(String date) {
		int[] from = split(date);
		int[] today = split(GlobalMethod.getTodayDate());
		// Dates are compared as year*10000+month*100+day integers, which orders them the same way
		// as the calendar.
		if (from[0] * 10000 + from[1] * 100 + from[2] <= today[0] * 10000 + today[1] * 100 + today[2]) {
			return months(from, today);
		}
		return -months(today, from);
	}

	/** 毫秒转 "mm:ss" */
	public static String toMinutesSeconds(int ms) {
		int s = ms / 1000;
		// For example, 65000 ms becomes 65 s, which is "01:05". Minutes are not capped at 59.
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	private static int months(int[] from, int[] to) {
		// For example, from the 15th of month 3 to the 14th of month 5 in one year gives 2, then
		// drops to 1 because 14 < 15.
		int n = (to[0] - from[0]) * 12 + to[1] - from[1];
		if (to[2] < from[2]) {
			n--; // 不满一个月
		}
		return n;
	}

	private static int[] split(String date) {
		String[] s = date.split("-");
		return new int[] { Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]) };
	}

	private static Calendar toCalendar(String date) {
		int[] d = split(date);
		Calendar c = Calendar.getInstance();
		// clear removes the time of day, so two dates differ by whole days. Calendar months are
		// zero-based, hence d[1] - 1.
		c.clear();
		c.set(d[0], d[1] - 1, d[2]);
		return c;
	}
}
