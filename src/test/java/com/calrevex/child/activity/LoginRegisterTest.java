/*
 * Exercises the login and registration screens against the SOAP service, creating real accounts on
 * it with fresh phone numbers so that accounts from earlier runs do not get in the way. The login
 * checks cover empty input, a wrong password, a refused user type, the saved profile, and a
 * recreate while the login task is still pending. The registration checks pin the order of the
 * form's validations, the date picker, the saved profile and a repeated phone number. Outcomes are
 * read from toasts, finishing state, the next started intent and the shared preferences.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calrevex.child.host.AppHost;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.ixsatia.pregnancyhelper.R;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LoginRegisterTest extends AppHost {

	private static String newPhone() {
		// Builds "139" plus eight zero-padded digits taken from the microsecond clock. For
		// example, nanoTime 123456789012345 gives 123456789012 µs, which mod 100000000 is
		// 56789012, so the phone is 13956789012. The numbers repeat on a 100-second cycle.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** 在服务上注册一个账号（与注册页同一操作） */
	private static String register(int userType) {
		String phone = newPhone();
		HashMap<String, Object> p = new HashMap<>();
		p.put("UserName", phone);
		p.put("Telephone", phone);
		p.put("Password", "secret1");
		p.put("Birthday", "2025-08-08");
		p.put("Nickname", "小雨");
		p.put("ImageUrl", "");
		p.put("UserType", userType);
		// The reply must start with the success prefix, and the assertion message is the reply
		// itself so that a refusal shows the service's text. userType is passed through unchanged:
		// type 0 accounts can log in, and type 1 is refused by LoginActivity in the tests below.
		String r = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "RegisterBackUserid", p).getRequsetResult();
		assertTrue(r, r.startsWith("注册成功#"));
		return phone;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks and returns the text of the toast that follows. */
	private static String toastAfterClick(Activity a, int button) throws InterruptedException {
		// Counting toasts before the click means that a toast with the same text shown earlier
		// cannot satisfy the wait; only a newer toast counts.
		int n = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fills both fields on a freshly set-up LoginActivity without clicking, so each test decides
	 * when to submit.
	 */
	private static Activity login(String name, String password) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.editText_username, name);
		type(a, R.id.editText_password, password);
		return a;
	}

	@Test
	public void loginSavesProfileAndOpensMainTab() throws Exception {
		Activity a = login("", "");
		// Empty fields are refused with the empty-username toast, and the register button starts
		// the registration page.
		assertEquals(a.getString(R.string.empty_username), toastAfterClick(a, R.id.button_login));
		a.findViewById(R.id.button_register).performClick();
		assertEquals(RegisterYunActivity.class.getName(), nextStarted().getComponent().getClassName());

		String phone = register(0);
		Activity b = login(phone, "secret1");
		// A successful login finishes LoginActivity and starts MainTab. The profile fields come
		// back from the account just registered, area and street are saved as empty strings, and
		// the password is not stored.
		b.findViewById(R.id.button_login).performClick();
		waitFor(b::isFinishing);
		assertEquals(MainTab.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(phone, prefs().getString("username", null));
		assertEquals("2025-08-08", prefs().getString("birthday", null));
		assertEquals("小雨", prefs().getString("nickname", null));
		assertEquals("", prefs().getString("area", null));
		assertEquals("", prefs().getString("street", null));
		assertFalse(prefs().contains("password"));
	}

	@Test
	public void rotatingWhileLoggingInClosesTheDialog() throws Exception {
		// The paused executor holds the AsyncTask's background work, so the login is still pending
		// when the activity is recreated.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		type(c.get(), R.id.editText_username, register(0));
		type(c.get(), R.id.editText_password, "secret1");
		c.get().findViewById(R.id.button_login).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Recreating must dismiss the progress dialog shown by the old instance. runAll then lets
		// the held task finish and save the username.
		c.recreate();
		assertFalse(progress.isShowing());
		background.runAll();
		waitFor(() -> prefs().contains("username"));
	}

	@Test
	public void wrongPasswordAndNonMotherAccountAreRefused() throws Exception {
		// A type 0 account with a wrong password gives error_username. A type 1 account with the
		// right password gives error_usertype, stays open, and nothing is saved.
		Activity a = login(register(0), "secret2");
		assertEquals(a.getString(R.string.error_username), toastAfterClick(a, R.id.button_login));
		Activity b = login(register(1), "secret1");
		assertEquals(a.getString(R.string.error_usertype), toastAfterClick(b, R.id.button_login));
		assertFalse(b.isFinishing());
		assertNull(prefs().getString("username", null));
	}

	@Test
	public void registerChecksInTheirOrder() throws Exception {
		// Each step fixes only the field that caused the previous toast, so the sequence pins the
		// order of the checks: empty phone, rejected phone, two password checks on "ab c", the
		// three-character password, and then the date (empty, two months back, forty months back).
		Activity a = Robolectric.buildActivity(RegisterYunActivity.class).setup().get();
		type(a, R.id.edt_yun_password, "ab c");
		type(a, R.id.edt_yun_surepass, "ab d");
		assertEquals(a.getString(R.string.empty_phonum), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.edt_yun_phonum, "12345678901");
		assertEquals(a.getString(R.string.error_phonum), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.edt_yun_phonum, newPhone());
		assertEquals(a.getString(R.string.error_pass_check_1), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.edt_yun_surepass, "ab c");
		assertEquals(a.getString(R.string.error_pass_check_2), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.edt_yun_password, "abc");
		type(a, R.id.edt_yun_surepass, "abc");
		assertEquals(a.getString(R.string.error_pass_check_3), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.edt_yun_password, "abcdef");
		type(a, R.id.edt_yun_surepass, "abcdef");
		assertEquals(a.getString(R.string.empty_both), toastAfterClick(a, R.id.btn_yun_register));
		// The date text is typed straight into tv_yun_both, skipping the date dialog. It is
		// relative to today so that the checks hold whenever the test runs.
		type(a, R.id.tv_yun_both, LocalDate.now().minusMonths(2).toString());
		assertEquals(a.getString(R.string.empty_too_small), toastAfterClick(a, R.id.btn_yun_register));
		type(a, R.id.tv_yun_both, LocalDate.now().minusMonths(40).toString());
		assertEquals(a.getString(R.string.empty_both_than), toastAfterClick(a, R.id.btn_yun_register));
	}

	@Test
	public void registerSavesAndOpensMainTabThenPhoneIsTaken() throws Exception {
		String phone = newPhone();
		Activity a = Robolectric.buildActivity(RegisterYunActivity.class).setup().get();
		type(a, R.id.edt_yun_phonum, phone);
		type(a, R.id.edt_yun_password, "abcdef");
		type(a, R.id.edt_yun_surepass, "abcdef");
		// 预产期：日期框里加一年
		a.findViewById(R.id.lay_yun_both).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_year_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_set).performClick();
		String due = ((TextView) a.findViewById(R.id.tv_yun_both)).getText().toString();
		assertEquals((LocalDate.now().getYear() + 1) + LocalDate.now().toString().substring(4), due);
		// Registration shows the success toast, finishes the page, starts MainTab, and saves the
		// phone and due date but not the password.
		assertEquals(a.getString(R.string.success_register), toastAfterClick(a, R.id.btn_yun_register));
		assertTrue(a.isFinishing());
		assertEquals(MainTab.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(phone, prefs().getString("username", null));
		assertEquals(due, prefs().getString("birthday", null));
		assertFalse(prefs().contains("password"));

		// A second page with the same phone and an otherwise valid form is refused with
		// exist_username.
		Activity b = Robolectric.buildActivity(RegisterYunActivity.class).setup().get();
		type(b, R.id.edt_yun_phonum, phone);
		type(b, R.id.edt_yun_password, "abcdef");
		type(b, R.id.edt_yun_surepass, "abcdef");
		type(b, R.id.tv_yun_both, due);
		assertEquals(a.getString(R.string.exist_username), toastAfterClick(b, R.id.btn_yun_register));
	}
}
