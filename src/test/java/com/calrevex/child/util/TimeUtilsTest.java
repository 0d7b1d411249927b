/*
 * Checks TimeUtils against dates computed from today: the pregnancy week counted back from a due
 * date 40 weeks out, a baby's age in whole months (negative for future dates), and milliseconds
 * shown as minutes and seconds.
 */
package com.calrevex.child.util;

import java.time.LocalDate;

import org.junit.Test;

import static org.junit.Assert.*;

/** TimeUtils: pregnancy week from the due date, baby age in months, play time text. */
public class TimeUtilsTest {

	@Test
	public void weekMonthAndTimeCounts() {
		LocalDate today = LocalDate.now();
		// A due date 10 weeks ahead gives 40 - 10 = 30 weeks, and one 40 weeks ahead gives 0.
		assertEquals(30, TimeUtils.getPregnacyWeek(today.plusWeeks(10).toString()));
		assertEquals(0, TimeUtils.getPregnacyWeek(today.plusWeeks(40).toString()));
		assertEquals(41, TimeUtils.getPregnacyWeek(today.minusDays(1).toString())); // 已过预产期

		assertEquals(3, TimeUtils.getBabyAge(today.minusMonths(3).toString()));
		LocalDate ahead = today.plusMonths(2);
		if (ahead.getDayOfMonth() < today.getDayOfMonth()) {
			ahead = ahead.plusDays(1); // 月末：下月的短月没有同一天，满两个月是再下一天
		}
		// A birth date two full months ahead gives -2.
		assertEquals(-2, TimeUtils.getBabyAge(ahead.toString()));

		// 65432 ms is 65 whole seconds, which is 1 minute 5 seconds, each padded to two digits;
		// the 432 ms are dropped.
		assertEquals("01:05", TimeUtils.toMinutesSeconds(65432));
	}
}
