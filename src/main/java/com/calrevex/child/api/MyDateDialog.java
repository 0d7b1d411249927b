/*
 * A dialog that picks a date with plus and minus buttons for year, month and day, starting from
 * today's date as returned by GlobalMethod.getTodayDate(). Each button changes curY, curM or curD
 * and redraws that field with zero padding; a year or month change also clamps the day to the new
 * month's length. The set button joins the three displayed texts with "-", passes the result to
 * OnMyDateSetListener and then dismisses the dialog.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.GlobalMethod;

public class MyDateDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	View btn_y_add, btn_y_cut, btn_m_add, btn_m_cut, btn_d_add, btn_d_cut;
	TextView tv_y, tv_m, tv_d;
	Button btn_Dateset;
	Dialog dialog;
	OnMyDateSetListener onMyDateSetListener;
	/**
	 * curM runs from 1 to 12, curD from 1 to dayCount, and dayCount is the length of month curM in
	 * year curY.
	 */
	int curY, curM, curD, dayCount;

	public MyDateDialog(Context context, OnMyDateSetListener mListener) {
		super(context, R.style.warn_window_dialog);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		this.onMyDateSetListener = mListener;
		View v = LayoutInflater.from(activity).inflate(R.layout.dialog_pre_date, null);
		setContentView(v);
		init(v);
	}

	private void init(View v) {
		btn_y_add = v.findViewById(R.id.btn_year_add);
		btn_y_cut = v.findViewById(R.id.btn_year_cut);
		tv_y = (TextView) v.findViewById(R.id.tv_year);
		btn_m_add = v.findViewById(R.id.btn_month_add);
		btn_m_cut = v.findViewById(R.id.btn_month_cut);
		tv_m = (TextView) v.findViewById(R.id.tv_month);
		btn_d_add = v.findViewById(R.id.btn_day_add);
		btn_d_cut = v.findViewById(R.id.btn_day_cut);
		tv_d = (TextView) v.findViewById(R.id.tv_day);
		btn_Dateset = (Button) v.findViewById(R.id.btn_date_set);

		// Expects a date string with at least three numeric parts separated by "-", in year,
		// month, day order.
		String[] calcendars = GlobalMethod.getTodayDate().split("-");
		curY = Integer.valueOf(calcendars[0]);
		curM = Integer.valueOf(calcendars[1]);
		curD = Integer.valueOf(calcendars[2]);
		dayCount = getMonthDays(curY, curM);

		bindListener();
		setDate();
	}

	public Dialog getDateDialog() {
		return dialog;
	}

	@Override
	public void show() {
		super.show();
	}

	private void bindListener() {
		btn_y_add.setOnClickListener(this);
		btn_y_cut.setOnClickListener(this);
		btn_m_add.setOnClickListener(this);
		btn_m_cut.setOnClickListener(this);
		btn_d_add.setOnClickListener(this);
		btn_d_cut.setOnClickListener(this);
		btn_Dateset.setOnClickListener(this);
	}

	/**
	 * Month and day are padded to two digits, e.g. curM 3 shows "03"; the year is shown as is.
	 */
	private void setDate() {
		String y = curY + "";
		String m, d;
		if (curM < 10) {
			m = "0" + curM;
		} else {
			m = "" + curM;
		}
		if (curD < 10) {
			d = "0" + curD;
		} else {
			d = "" + curD;
		}
		tv_y.setText(y);
		tv_m.setText(new StringBuilder().append(m));
		tv_d.setText(new StringBuilder().append(d));
	}

	private void setYear() {
		tv_y.setText(new StringBuilder().append(curY));
	}

	private void setMonth() {
		String m;
		if (curM < 10) {
			m = "0" + curM;
		} else {
			m = "" + curM;
		}
		tv_m.setText(new StringBuilder().append(m));
	}

	private void setDay() {
		String d;
		if (curD < 10) {
			d = "0" + curD;
		} else {
			d = "" + curD;
		}
		tv_d.setText(new StringBuilder().append(d));
	}

	// month 取值 1~12
	private int getMonthDays(int year, int month) {
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			days = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
			break;
		default:
			break;
		}

		return days;
	}

	// 年或月变了：重算当月天数，日超出时改为当月最后一天
	private void checkDay() {
		dayCount = getMonthDays(curY, curM);
		if (curD > dayCount) {
			curD = dayCount;
			setDay();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_year_add:
			curY++;
			setYear();
			checkDay();
			break;
		case R.id.btn_year_cut:
			curY--;
			setYear();
			checkDay();
			break;
		case R.id.btn_month_add:
			curM++;
			// Wraps forward, so 12 plus one becomes 1 and the year stays the same.
			if (curM > 12) {
				curM -= 12;
			}
			setMonth();
			checkDay();
			break;
		case R.id.btn_month_cut:
			curM--;
			if (curM < 1) {
				curM = 12;
			}
			setMonth();
			checkDay();
			break;
		case R.id.btn_day_add:
			// Wraps within the month, e.g. 31 plus one in a 31-day month becomes 1.
			dayCount = getMonthDays(curY, curM);
			curD++;
			if (curD > dayCount) {
				curD -= dayCount;
			}
			setDay();
			break;
		case R.id.btn_day_cut:
			// Wraps from 1 to the last day, using the dayCount kept current by init and checkDay.
			curD--;
			if (curD < 1) {
				curD = dayCount;
			}
			setDay();
			break;
		case R.id.btn_date_set:
			// Built from the displayed texts, so month and day arrive zero-padded, as in a string
			// ending in "-03-05".
			onMyDateSetListener.onDateSet(new StringBuilder(tv_y.getText().toString()).append("-").append(tv_m.getText().toString()).append("-").append(tv_d.getText().toString()).toString());
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Receives the chosen date as one "-"-separated string when the set button is pressed.
	 */
	public interface OnMyDateSetListener {
		public void onDateSet(String date);
	}
}
