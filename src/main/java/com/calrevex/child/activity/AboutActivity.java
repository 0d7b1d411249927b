/*
 * Shows a static about page whose website row and phone text can be tapped. onCreate registers the
 * page with GlobalMethod and inflates the layout, then calls init before bindListener, because the
 * listeners need the views init looks up. init also reads the launching intent's "type" extra to
 * choose the title background. bindListener wires the back button to ActivityExitListener, opens
 * the shown website text as a URI, and opens the dialer with the shown phone text.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.util.GlobalMethod;

/**
 * 关于页面，显示公司网址和电话
 */
public class AboutActivity extends Activity implements ActivityInit {

	private Button btn_Back;
	private TextView tv_company_website, tv_company_tel,tv_title;
	private LinearLayout ll_company_website;
	private RelativeLayout ll_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalMethod.addActivity(this);
		setContentView(R.layout.about);
		init();
		bindListener();
	}

	@Override
	public void init() {
		btn_Back = (Button) findViewById(R.id.btn_bcdetail_back);
		tv_company_website = (TextView) findViewById(R.id.tv_company_website);
		tv_company_tel = (TextView) findViewById(R.id.tv_company_tel);
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		ll_company_website = (LinearLayout) findViewById(R.id.ll_company_website);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		
		// A missing extra defaults to 1, which keeps the layout's own title background; only the
		// value 2 swaps it.
		int type = getIntent().getIntExtra("type", 1);
		if(type == 2){
			tv_title.setBackgroundResource(R.drawable.app_help_title);
		}
	}

	@Override
	public void bindListener() {
		btn_Back.setOnClickListener(new ActivityExitListener(this));
		ll_company_website.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URI is built from whatever text the website view shows, so that text must be
				// a full URI for ACTION_VIEW to find an app to open it.
				Uri uri = Uri.parse(tv_company_website.getText().toString());
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});

		tv_company_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only fills in the dialer and does not place the call; shown text
				// "12345" becomes "tel:12345".
				intent.setData(Uri.parse("tel:"+tv_company_tel.getText().toString()));
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held back key finishes the page; the
		// event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
