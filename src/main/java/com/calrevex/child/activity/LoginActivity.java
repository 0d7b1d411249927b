/*
 * Logs a user in against the remote service, stores the returned profile and then opens the main
 * tabs. init pre-fills the fields from saved preferences. The click listener checks the network,
 * then either opens registration or, when both fields are non-empty, starts ProgressTask. The task
 * shows the shared progress dialog, calls DataAccse.Login in the background, and in onPostExecute
 * either reports a failure or, for user type 0, writes the profile to the USER_DATA preferences
 * and moves to MainTab.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.bean.DataAccse;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.util.ConstantUtil;
import com.calrevex.child.util.GlobalMethod;

public class LoginActivity extends Activity {
	private static final String TAG = "LoginActivity";
	private Button btnregister; 
	private Button btnlogin;
	private EditText etpwd;
	private EditText etuname;
	/**
	 * Opened in init and reused by the task to write the profile.
	 */
	SharedPreferences settings;
	String logresult = null;
    /**
     * Shared by showProDialog, the task's onPostExecute and onDestroy.
     */
    private Dialog dlg_Pre;
    /**
     * Set in doInBackground and read in onPostExecute; null means no reply came.
     */
    private UserLogin ul;

    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
        GlobalMethod.addActivity(this);
		btnregister = (Button) findViewById(R.id.button_register);
		btnlogin = (Button) findViewById(R.id.button_login);
		etuname = (EditText) findViewById(R.id.editText_username);
		etpwd = (EditText) findViewById(R.id.editText_password);
		init();
		btnregister.setOnClickListener(myclick);
		btnlogin.setOnClickListener(myclick);
	}

	private void init() {
        settings = LoginActivity.this.getSharedPreferences(ConstantUtil.USER_DATA, MODE_PRIVATE);
		String name = settings.getString("username", "");
		// The password default is empty, and a successful login removes the saved password, so
		// later visits fill in only the name.
		String pass = settings.getString("password", "");
		etuname.setText(name);
		etpwd.setText(pass);
    }

	private View.OnClickListener myclick = new View.OnClickListener() {
		public void onClick(View V) {
            // The network check runs before either button's action, so registration is also
            // blocked when offline.
            if(!GlobalMethod.isNetworkAvailable(getApplicationContext())){
                Toast.makeText(getApplicationContext(), R.string.no_net_or_service, Toast.LENGTH_LONG).show();
            }
            else {
                switch (V.getId()) {
                    case R.id.button_login:
                        // Both fields are trimmed, so input made only of spaces counts as empty.
                        if (etuname.getText().toString().trim().length() != 0
                                && etpwd.getText().toString().trim().length() != 0) {
                            // The argument is not read; the task takes its input straight from the
                            // fields.
                            new ProgressTask().execute("");
                        } else {
                            Toast.makeText(getApplication(), getString(R.string.empty_username),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.button_register:
                        Intent intent = new Intent(LoginActivity.this, RegisterYunActivity.class);
                        startActivity(intent);
                        break;
                }
            }
		}
	};

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen, so the task, finishing later, finds it closed.
        if (dlg_Pre != null) {
            dlg_Pre.dismiss();
        }
        super.onDestroy();
    }

    private void showProDialog() {
        dlg_Pre = ProgressDialog.show(LoginActivity.this, "",
                getResources().getString(R.string.soft_login), true);
        dlg_Pre.setCancelable(true);
    }

    private class ProgressTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            showProDialog();
        }

        protected String doInBackground(String... params) {
            ul = DataAccse.Login(etuname.getText().toString().trim(), etpwd
                    .getText().toString().trim());
            // onPostExecute does not use the returned message; it reads ul directly.
            return ul == null ? null : ul.getErrMsg();
        }

        protected void onPostExecute(String stringresult) {
            dlg_Pre.dismiss();
            if (ul == null) {
                Toast.makeText(getApplication(), R.string.no_net_or_service,
                        Toast.LENGTH_SHORT).show();
            } else if (ul.getErrMsg().equals(getString(R.string.user_error))) {
                Toast.makeText(getApplication(), R.string.error_username,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only user type 0 gets past this point; other types see an error toast and stay
                // on this screen.
                if (ul.getUserType() == 0) {
                    SharedPreferences.Editor editor = settings.edit();
                    // If a getter throws, 0 is stored instead so the rest of the profile is still
                    // written.
                    try {
                        editor.putInt("schoolid", ul.getEducationId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        editor.putInt("schoolid", 0);
                    }
                    try {
                        editor.putInt("logintype", ul.getUserType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        editor.putInt("logintype", 0);
                    }
                    editor.putString("zaojiaodian", ul.getEducationName());
                    editor.putString("username", ul.getUserName());
                    editor.putString("nickname", ul.getNickname());
                    editor.putString("userphoto", ul.getImageUrl());
                    editor.putString("birthday", ul.getBirthday());
                    editor.putString("phonenum", ul.getTelephone());
                    editor.putString("classname", ul.getClassName());
                    // The saved password is removed once a login succeeds.
                    editor.remove("password");
                    // If either the area or the street equals the anyType resource string, both
                    // are stored as empty.
                    if(getString(R.string.anyType).equals(ul.getAreaName()) || getString(R.string.anyType).equals(ul.getStreeName())) {
                        editor.putString("area", "");
                        editor.putString("street", "");
                    }else{
                        editor.putString("area", ul.getAreaName());
                        editor.putString("street", ul.getStreeName());
                    }
                    // The values are committed before MainTab starts.
                    editor.commit();
                    Intent intent = new Intent(LoginActivity.this, MainTab.class);
                    startActivity(intent);
                    // Finishing takes the login screen off the back stack.
                    LoginActivity.this.finish();
                } else {
                    Toast.makeText(getApplication(), R.string.error_usertype,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed and shows the exit dialog; repeats while the key
		// is held and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
            DialogMaker.getExitDialog(this);
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
