/*
 * A click listener that finishes whichever activity it was built with, so any view can act as a
 * close button.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.view.View;

//封装的监听不同系统Activity销毁的监听事件，直接的得到当前传递过来的activity进行销毁
public class ActivityExitListener implements View.OnClickListener {
	private Activity currActivity;

	public ActivityExitListener(Activity activity) {
		currActivity = activity;
	}

	@Override
	public void onClick(View v) {
		currActivity.finish();
	}
}
