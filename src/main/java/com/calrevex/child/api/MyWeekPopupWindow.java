/*
 * Builds forty week labels, hands them to MyPopup and turns the label the user picks back into a
 * week number.
 */
package com.calrevex.child.api;

import android.app.Activity;

import com.ixsatia.pregnancyhelper.R;

import java.util.Arrays;

/**
 * 孕周选择弹出框：同 MyPopup 的列表，列出第1到40周，当前周打"✓"，选中的周数交给监听。
 */
public class MyWeekPopupWindow extends MyPopup {

	public MyWeekPopupWindow(Activity activity, int week, OnEcdpointClickListener onEcdpointClickListener) {
		this(activity, getWeeks(activity, week), onEcdpointClickListener);
	}

	/**
	 * The second constructor receives the label array as a parameter, so one array can serve both
	 * the super call and the callback.
	 */
	private MyWeekPopupWindow(Activity activity, final String[] weeks,
			final OnEcdpointClickListener onEcdpointClickListener) {
		super(activity, weeks, new MyPopup.OnEcdpointClickListener() {
			@Override
			public void onEcdpointClick(String week) {
				// Finds the label by position; for example, the third label gives index 2, so week
				// 3. The tick does not matter, because the ticked string is the one in the array.
				onEcdpointClickListener.onEcdpointClick(Arrays.asList(weeks).indexOf(week) + 1);
			}
		});
	}

	private static String[] getWeeks(Activity activity, int week) {
		String[] weeks = new String[40];
		for (int i = 0; i < weeks.length; i++) {
			weeks[i] = String.format(activity.getString(R.string.current_week), i + 1);
		}
		if (week >= 1 && week <= 40) {
			weeks[week - 1] += " ✓";
		}
		return weeks;
	}

	public interface OnEcdpointClickListener {
		void onEcdpointClick(int week);
	}
}
