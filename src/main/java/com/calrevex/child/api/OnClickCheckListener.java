/*
 * On each click, checks the network through GlobalMethod and shows a short toast when there is
 * none.
 */
package com.calrevex.child.api;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.util.GlobalMethod;

//点击前检查网络，没有网络时提示
public class OnClickCheckListener implements View.OnClickListener {
	private Activity activity;

	/**
	 * The activity is kept only to reach its application context.
	 */
	public OnClickCheckListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!GlobalMethod.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity.getApplicationContext(), R.string.no_net_or_service,
					Toast.LENGTH_SHORT).show();
		}
	}
}
