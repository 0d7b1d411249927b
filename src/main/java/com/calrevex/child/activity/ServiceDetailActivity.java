/*
 * Shows one service entry taken from the launching Intent: its name, its phone number and an
 * address built from several extras. init copies the extras into fields and views, and
 * bindListener, called after it, wires the back button. It also makes the address row open a map
 * screen at the stored coordinates and the phone row open the dialer with the shown number.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.bean.ServiceGuideDetail;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.util.GlobalMethod;

import java.util.List;

public class ServiceDetailActivity extends Activity implements ActivityInit {
	private Button btn_Back, btn_Pos, btn_Tel;
	private View lay_Adress, lay_Tel;
	private ImageView img_Header;
	private TextView tv_HeadTitle, tv_des, tv_Name, tv_Address, tv_Tel,
			tv_Title, tv_Mes5, tv_Street;
	/**
	 * When the extras are absent the coordinates default to 0, and they go to the map screen
	 * unchanged.
	 */
	private double longitude = 0, latitude = 0;
	private List<ServiceGuideDetail> serviceGuideList;
	int publicserviceid;
	private String district;
	private String street;
	private String adress;
	private StringBuffer detailedAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dothing_detail);
		GlobalMethod.addActivity(this);
		btn_Back = (Button) findViewById(R.id.btn_dtdetail_back);
		btn_Pos = (Button) findViewById(R.id.btn_dtdetail_pos);
		btn_Tel = (Button) findViewById(R.id.btn_dtdetail_tel);

		tv_Name = (TextView) findViewById(R.id.tv_dtdetail_name);
		tv_Address = (TextView) findViewById(R.id.tv_dtdetail_address);
		tv_Tel = (TextView) findViewById(R.id.tv_dtdetail_tel);

		lay_Adress = findViewById(R.id.relay_dtdetail_adr);
		lay_Tel = findViewById(R.id.relay_dtdetail_tel);
		init();
		bindListener();
	}

	@Override
	public void init() {
		Intent i = getIntent();
		// Extras missing from the Intent come back as null strings and 0 numbers.
		publicserviceid = i.getIntExtra("publicserviceid", 0);
		Log.v("publicserviceid", publicserviceid+"");
		district = i.getStringExtra("district");
		String title = i.getStringExtra("title");
		String telephone = i.getStringExtra("telephone");
		street = i.getStringExtra("street");
		adress = i.getStringExtra("adress");
		longitude = i.getDoubleExtra("longitude", 0);
		latitude = i.getDoubleExtra("latitude", 0);
		detailedAddress = new StringBuffer();
		detailedAddress.append(district );
		// A street of "0" is left out of the address: district "A", street "0" and adress "C" give
		// "AC", while street "B" gives "ABC".
		if (!"0".equals(street)) {
			detailedAddress.append(street );
		}
		detailedAddress.append(adress);
		tv_Name.setText(title);
		tv_Tel.setText(telephone);
		tv_Address.setText(detailedAddress.toString());
	}

	@Override
	public void bindListener() {
		btn_Back.setOnClickListener(new ActivityExitListener(this));
		lay_Adress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// The map screen receives longitude under "jingdu", latitude under "weidu", the
				// shown name and a flag of 2.
				i.putExtra("jingdu", longitude);
				i.putExtra("weidu", latitude);
				i.putExtra("name", tv_Name.getText().toString());
				Log.i(getString(R.string.detailed_address), longitude + "-"
						+ latitude);
				i.putExtra("flag", 2);
				i.setClass(ServiceDetailActivity.this, MapAct.class);
				startActivity(i);
			}
		});
		lay_Tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"
						+ tv_Tel.getText().toString()));
				startActivity(intent);
			}
		});
	}
}
