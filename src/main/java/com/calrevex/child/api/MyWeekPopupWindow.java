package com.calrevex.child.api;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.GlobalMethod;

/**
 * 孕周选择弹出框：列出第1到40周，当前周打"✓"，选中的周数交给监听并关闭弹出框。
 */
public class MyWeekPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	Activity activity;
	OnEcdpointClickListener onEcdpointClickListener;
	int week;// 当前孕周

	public MyWeekPopupWindow(Activity activity, int week,
			OnEcdpointClickListener onEcdpointClickListener) {
		super(activity, null, R.style.warn_window_dialog);
		this.activity = activity;
		this.week = week;
		this.onEcdpointClickListener = onEcdpointClickListener;
		init();
	}

	private void init() {
		View v = LayoutInflater.from(activity).inflate(R.layout.window_list,
				null);
		v.setPadding(5, 5, 5, 5);

		setContentView(v);
		Point p = GlobalMethod.getWindowSize(activity);
		setWidth(p.x * 3 / 4);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.toast_anim);
		setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.bg_3));
		setOutsideTouchable(true);
		setFocusable(true);
		// 第1到40周
		String[] weeks = new String[40];
		for (int i = 0; i < weeks.length; i++) {
			weeks[i] = String.format(activity.getString(R.string.current_week), i + 1);
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
				R.layout.list_item_week, R.id.tv_listitem_name, weeks) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// 当前周加上"✓"
				if (position + 1 == week) {
					TextView tv = (TextView) view.findViewById(R.id.tv_listitem_name);
					tv.append(" ✓");
				}
				return view;
			}
		};
		v.findViewById(R.id.dia_load).setVisibility(View.GONE);
		MyListView lv = (MyListView) v.findViewById(R.id.lv_window);

		lv.setAdapter(arrayAdapter);
		// 滚动到当前周
		lv.setSelection(week);
		lv.setOnItemClickListener(this);
	}

	public interface OnEcdpointClickListener {
		void onEcdpointClick(int week);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 位置0是MyListView的刷新头，所以位置即周数
		onEcdpointClickListener.onEcdpointClick(position);
		dismiss();
	}

}
