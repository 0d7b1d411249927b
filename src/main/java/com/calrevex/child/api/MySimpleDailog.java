/*
 * Builds a dialog from any layout that holds the two button ids used below, and sends both buttons
 * to onClick.
 */
package com.calrevex.child.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixsatia.pregnancyhelper.R;

/**
 * 简单确认对话框：显示给定布局，确定按钮通知监听并关闭，取消按钮关闭。
 */
public class MySimpleDailog extends Dialog implements View.OnClickListener {
	OnButtonSureClickListener onButtonSureClickListener;

	public MySimpleDailog(Context context, int layoutId) {
		super(context, R.style.warn_window_dialog);
		setContentView(layoutId);
		// The layout passed in must contain both ids, or findViewById returns null here.
		findViewById(R.id.btn_dlg_sure).setOnClickListener(this);
		findViewById(R.id.btn_dlg_calche).setOnClickListener(this);
	}

	public void setOnSureClickListener(OnButtonSureClickListener onButtonSureClickListener) {
		this.onButtonSureClickListener = onButtonSureClickListener;
	}

	public interface OnButtonSureClickListener {
		void onButtonSureClick();
	}

	@Override
	public void onClick(View v) {
		// 确定
		if (v.getId() == R.id.btn_dlg_sure) {
			// Called without a null check, so setOnSureClickListener must come before the sure
			// button is pressed.
			onButtonSureClickListener.onButtonSureClick();
		}
		// Both buttons close the dialog; the sure button runs its listener first.
		dismiss();
	}
}
