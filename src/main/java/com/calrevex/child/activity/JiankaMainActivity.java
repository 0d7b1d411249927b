/*
 * Hosts the service-guide list inside its own layout and lets the user switch between two card
 * categories. onCreate binds the buttons and, only when the network is up, embeds a JiankaActivity
 * for the small card category through the local activity manager. Each radio button replaces the
 * embedded activity with one for its category, always under the id "Module1". The address button
 * opens an address dialog, and both back paths lead to MainTab.
 */
package com.calrevex.child.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.AddressDialog;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

//健卡服务指南（大小卡）
public class JiankaMainActivity extends ActivityGroup {
    private static final String TAG = JiankaMainActivity.class.getSimpleName();

    /**
     * Container that receives the decor view of the embedded activity.
     */
    private ViewGroup containBody;
    private RadioButton rbtn_small, rbtn_big;

    private Button btn_address;
    private String street;
    private TextView tv_update;
    private Button btn_Back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jianka);
        GlobalMethod.addActivity(this);
        btn_Back = (Button) findViewById(R.id.btn_jianka_back);
        rbtn_small = (RadioButton) findViewById(R.id.radio_jianka_small);
        rbtn_big = (RadioButton) findViewById(R.id.radio_jianka_big);
        btn_address = (Button) findViewById(R.id.btn_address);
        tv_update = (TextView) findViewById(R.id.tv_update);
        containBody = (ViewGroup) findViewById(R.id.jiakaBody);

        bindListener();

        // With no network only a message is shown, and the body stays empty until a tab is tapped
        // while the network is up.
        if(!GlobalMethod.isNetworkAvailable(getApplicationContext()))
        {
            Toast.makeText(getApplicationContext(), R.string.no_net_or_service,
                    Toast.LENGTH_SHORT).show();
        }
        else
            init();
    }

    //默认显示：小卡
    private void init() {
        SharedPreferences preferences = getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
        street = preferences.getString("street", "");
        tv_update.setVisibility(View.VISIBLE);
        btn_address.setVisibility(View.VISIBLE);
        // The saved street fills the current_location text; when no street was saved, an empty
        // string is shown there.
        btn_address.setText(String.format(getString(R.string.current_location), street));

        Intent intent = new Intent(this, JiankaActivity.class);
        intent.putExtra("categoryId", ConstantUtil.CATEGORY_SMALLCARD_ID);

        // The id "Module1" is shared with TabListener, so every tab switch targets this same
        // embedded slot.
        containBody.addView(getLocalActivityManager().startActivity(
                "Module1", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView());
    }

    private void bindListener()
    {
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JiankaMainActivity.this, MainTab.class);
                startActivity(intent);

                // Finishes this group so that MainTab is left on top.
                JiankaMainActivity.this.finish();
            }
        });


        rbtn_small.setOnClickListener(new TabListener());
        rbtn_big.setOnClickListener(new TabListener());
        btn_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address dialog, handing it this activity and its class.
                new AddressDialog().getAddressDialog(JiankaMainActivity.this, JiankaMainActivity.class);
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press opens MainTab, and the key is then still passed on to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent i = new Intent(this, MainTab.class);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听小卡/大卡切换
     */
    class TabListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap checks the network first; without it the current body is left as it is.
            if(!GlobalMethod.isNetworkAvailable(getApplicationContext()))
            {
                Toast.makeText(getApplicationContext(), R.string.no_net_or_service,
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                int categoryId = 0;
                Class<?> jumpActivity = null;
                switch (v.getId())
                {
                    /**小卡*/
                    case R.id.radio_jianka_small:
                        // Both buttons are set explicitly so that only the tapped one stays
                        // checked.
                        rbtn_small.setChecked(true);
                        rbtn_big.setChecked(false);
                        categoryId = ConstantUtil.CATEGORY_SMALLCARD_ID;
                        jumpActivity = JiankaActivity.class;
                        break;

                    /**大卡*/
                    case R.id.radio_jianka_big:
                        rbtn_small.setChecked(false);
                        rbtn_big.setChecked(true);
                        categoryId = ConstantUtil.CATEGORY_BIGCARD_ID;
                        jumpActivity = JiankaActivity.class;
                        break;
                }
                // Only the two radio buttons use this listener, so the error branch runs only if a
                // tap matches neither id.
                if (jumpActivity != null)
                {
                    // Old views are removed first so that only one body shows. Starting under the
                    // same id with CLEAR_TOP makes the manager rebuild the embedded activity,
                    // which then reads the new categoryId in its onCreate.
                    containBody.removeAllViews();
                    Intent intent = new Intent(JiankaMainActivity.this,jumpActivity);
                    intent.putExtra("categoryId", categoryId);

                    containBody.addView(getLocalActivityManager()
                            .startActivity("Module1",
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            .getDecorView());
                }
                else
                {
                    Log.e(TAG, "tab body changer err");

                }

            }
        }

    }
}
