/*
 * Shows one adapter view at a time and moves one step forward or back on each fling. The host must
 * pass touch events to onGalleryTouchEvent, which feeds the gesture detector whose fling callback
 * calls show.
 */
package com.calrevex.child.api;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 滑动画廊：一次显示适配器的一个视图，左右滑动切换下一个或上一个。
 */
public class FlingGallery extends FrameLayout {
	private Adapter adapter;
	private int current = 0;// 当前显示的下标
	private GestureDetector gestureDetector;

	public FlingGallery(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 向左滑显示下一个，向右滑显示上一个
				show(velocityX < 0 ? current + 1 : current - 1);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		current = 0;
		show(0);
	}

	public boolean onGalleryTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	// 显示第position个视图，超出两端时停在两端
	private void show(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamps into range; for example, with 5 items position 6 becomes 4 and -1 becomes 0.
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		removeAllViews();
		// A fresh view is asked for each time, because null is passed as the convert view.
		addView(adapter.getView(current, null, this));
	}
}
