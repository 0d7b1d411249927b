/*
 * Shows a fixed array of strings in a focusable popup three quarters of the screen width, reusing
 * the list-popup layout with its loading view hidden. A tapped row's string goes to the listener
 * and the popup closes. No refresh or more listener is set on the list, so its pull gestures stay
 * off.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.GlobalMethod;

public class MyPopup extends PopupWindow implements AdapterView.OnItemClickListener {

	Activity activity;
	OnEcdpointClickListener onEcdpointClickListener;
	View loadview;
	String[] strs;

	public MyPopup(Activity activity, String[] strs,
			OnEcdpointClickListener onEcdpointClickListener) {
		super(activity, null, R.style.warn_window_dialog);
		this.activity = activity;
		this.strs = strs;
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
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
				R.layout.list_item_week, R.id.tv_listitem_name, strs);
		v.findViewById(R.id.dia_load).setVisibility(View.GONE);
		MyListView lv = (MyListView) v.findViewById(R.id.lv_window);

		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(this);

	}

	public interface OnEcdpointClickListener {
		void onEcdpointClick(String specialInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String str = null;
		try {
			// Position counts the list's header row as 0, so the first string sits at position 1:
			// tapping it gives strs[0].
			str = strs[position - 1];
		} catch (Exception e) {
			e.printStackTrace();
			str = strs[position - 1];
		}
		onEcdpointClickListener.onEcdpointClick(str);

		dismiss();
	}

}
