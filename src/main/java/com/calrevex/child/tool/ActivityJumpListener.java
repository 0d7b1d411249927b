/*
 * Click listener that runs the superclass click handling, then starts a fixed activity class from
 * the given activity using the alpha_in/alpha_out animations.
 */
package com.calrevex.child.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.OnClickCheckListener;

public class ActivityJumpListener extends OnClickCheckListener {
	
	private Class<?> targetClass;
	private Activity activity;
	
	public ActivityJumpListener(Activity activity, Class<?> targetClass) {
		super(activity);
		this.activity = activity;
		this.targetClass = targetClass;
	}

	@Override
	public void onClick(View v) {
		// The superclass handling runs before the jump.
		super.onClick(v);
		Intent intent = new Intent();
		intent.setClass(activity, targetClass);
		activity.startActivity(intent);
		// This must follow startActivity so that it replaces the default animation for this
		// transition.
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

}
