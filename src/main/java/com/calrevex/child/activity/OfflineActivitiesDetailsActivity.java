/*
 * Shows the details of one offline activity passed in by the list screen. init reads the
 * YouYunActivities item under the "yya" extra and copies its title, address, start date and
 * description into four text views. The back button is wired to ActivityExitListener.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.bean.YouYunActivities;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.util.GlobalMethod;

public class OfflineActivitiesDetailsActivity extends Activity implements ActivityInit {
	
	private Button btn_back;
	private TextView tv_activities_title, tv_activities_address, tv_activities_time, tv_activities_description;
	private YouYunActivities yya;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.offline_activities_details);
		GlobalMethod.addActivity(this);
		init();
		bindListener();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_spdetail_back);
		tv_activities_title = (TextView) findViewById(R.id.tv_activities_title);
		tv_activities_address = (TextView) findViewById(R.id.tv_activities_address);
		tv_activities_time = (TextView) findViewById(R.id.tv_activities_time);
		tv_activities_description = (TextView) findViewById(R.id.tv_activities_description);
		
		// The extra is required: without it yya is null and the first getter throws.
		yya = (YouYunActivities) getIntent().getSerializableExtra("yya");
		tv_activities_title.setText(yya.getActivtyTitle());
		tv_activities_address.setText(yya.getActivtyAddress());
		tv_activities_time.setText(yya.getStartDate());
		tv_activities_description.setText(yya.getActivtyDescription());
	}

	@Override
	public void bindListener() {
		btn_back.setOnClickListener(new ActivityExitListener(this));
	}

}
