/*
 * Checks the profile screens against the service. It covers setting the due date on the
 * first-profile screen, editing the nickname, early-education point and avatar on MeInfoActivity,
 * a failing edit for an unknown user, DialogMaker's dialogs, and the class photo upload. Picture
 * choices are simulated by writing a fixed PNG into the app's files directory and answering the
 * ACTION_GET_CONTENT request with its file Uri. The uploaded avatar is downloaded back and
 * compared byte for byte.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.child.api.DialogMaker;
import com.calrevex.child.host.AppHost;
import com.calrevex.child.tool.SoapHelper;
import com.calrevex.child.util.ConstantUtil;
import com.ixsatia.pregnancyhelper.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首次填写预产期、个人信息修改、班级照片上传 */
public class ProfileTest extends AppHost {
	/** 1×1 的 PNG */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	/**
	 * Resolves a string resource, so toast checks compare against the same text that the activity
	 * uses.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads only the most recent toast, so it has to be checked right after the action that shows
	 * it.
	 */
	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** 点选图片的一行，在图库里选中一张写进应用目录的 PNG */
	private static void pickImage(Activity a, int rowId) throws Exception {
		File png = new File(a.getFilesDir(), "pick.png");
		Files.write(png.toPath(), PNG);
		a.findViewById(rowId).performClick();
		// The row click must start an activity for a result with ACTION_GET_CONTENT. That same
		// request is answered with RESULT_OK and the PNG's file Uri, as a gallery would answer it.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void firstProfileSetsDueDate() throws Exception {
		Activity me = Robolectric.buildActivity(MeInfoActivity2.class).setup().get();
		// Submitting before a date is chosen is refused with birth_is_null.
		me.findViewById(R.id.set_info_btn).performClick();
		assertTrue(toast(text(R.string.birth_is_null)));

		me.findViewById(R.id.lay_meinfo_both).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		d.findViewById(R.id.btn_month_add).performClick();// 下个月
		// If the month shows 01 after the step, the year button is pressed as well, so the date
		// falls in January of the next year.
		if ("01".equals(shown(d, R.id.tv_month))) {
			d.findViewById(R.id.btn_year_add).performClick();
		}
		// The expected text is built from the dialog's own year, month and day fields, so it
		// matches whatever format the dialog shows.
		String date = shown(d, R.id.tv_year) + "-" + shown(d, R.id.tv_month) + "-" + shown(d, R.id.tv_day);
		d.findViewById(R.id.btn_date_set).performClick();
		assertEquals(date, shown(me.getWindow().getDecorView(), R.id.tv_birth));

		me.findViewById(R.id.set_info_btn).performClick();
		waitFor(() -> toast(text(R.string.set_birth_success)));
		assertEquals(MeInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(date, prefs().getString("birthday", ""));
		// A username made only of digits must have been saved alongside the due date.
		assertTrue(prefs().getString("username", "").matches("\\d+"));
	}

	@Test
	public void profileEditsNicknamePointAndAvatar() throws Exception {
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("Birthday", "2027-03-01");
		// Calling applyUpdate with just a birthday returns a user from the service, and that
		// user's name is used as the logged-in account.
		String user = new SoapHelper(ConstantUtil.PRE_URL_FOR_ANDROID_GRAVIDASERVICES, "applyUpdate", props)
				.getUserInfo().getUserName();
		// With logintype 1 saved, the early-education row is visible. The later test saves no
		// logintype and finds the row hidden.
		prefs().edit().putString("username", user).putString("birthday", "2027-03-01")
				.putString("nickname", "小花").putInt("logintype", 1).commit();
		Activity me = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		View root = me.getWindow().getDecorView();
		assertEquals("2027-03-01", shown(root, R.id.bothTV));
		assertEquals("小花", shown(root, R.id.niChenTV));
		assertEquals(View.VISIBLE, me.findViewById(R.id.lay_meinfo_zaojiao).getVisibility());

		// 昵称：空的不行
		me.findViewById(R.id.lay_meinfo_neckname).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		// Confirming an empty nickname is refused with the hint toast. A non-empty nickname
		// updates the label, shows the success toast and is saved.
		nick.findViewById(R.id.sureBtn).performClick();
		assertTrue(toast(text(R.string.dialog_hint_new_mes)));
		((EditText) nick.findViewById(R.id.mesEditText)).setText("大宝");
		nick.findViewById(R.id.sureBtn).performClick();
		waitFor(() -> "大宝".equals(shown(root, R.id.niChenTV)));
		assertTrue(toast(text(R.string.modify_success)));
		assertEquals("大宝", prefs().getString("nickname", ""));

		// 早教点
		me.findViewById(R.id.lay_meinfo_zaojiao).performClick();
		// The early-education choices appear in a popup window. Its list fills asynchronously to
		// five rows, and row 2 is picked.
		ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_window);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("彩虹早教中心", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		lv.performItemClick(row, 2, lv.getAdapter().getItemId(2));
		waitFor(() -> "彩虹早教中心".equals(shown(root, R.id.zaoJiaoTV)));

		// 头像：选图、确认、上传
		pickImage(me, R.id.uploadHeader);
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
		// The saved photo path begins with "head/", the user name and an underscore. Fetching the
		// school image prefix plus that path must return exactly the PNG bytes uploaded.
		waitFor(() -> prefs().getString("userphoto", "").startsWith("head/" + user + "_"));
		assertTrue(toast(text(R.string.modify_success)));
		try (InputStream in = new URL(ConstantUtil.PRE_URL_FOR_SCHOOL_IMAGE + prefs().getString("userphoto", "")).openStream()) {
			assertArrayEquals(PNG, in.readAllBytes());
		}
		// 再打开时头像从服务器载入
		ImageView head = Robolectric.buildActivity(MeInfoActivity.class).setup().get().findViewById(R.id.img_me_header);
		// A new MeInfoActivity loads the avatar from the server, and its drawable stops being the
		// default baby image once the avatar has loaded.
		waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.baby_default);
	}

	@Test
	public void profileOfUnknownUserFailsAndHidesPointForType0() throws Exception {
		// The service does not know this username and no logintype is saved. The point row is
		// therefore hidden, and renaming fails, leaving the label as it was.
		prefs().edit().putString("username", "nobody-t2").putString("nickname", "小花").commit();
		Activity me = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		assertEquals(View.GONE, me.findViewById(R.id.lay_meinfo_zaojiao).getVisibility());
		me.findViewById(R.id.lay_meinfo_neckname).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.mesEditText)).setText("大宝");
		nick.findViewById(R.id.sureBtn).performClick();
		waitFor(() -> toast(text(R.string.modify_fail)));
		assertEquals("小花", shown(me.getWindow().getDecorView(), R.id.niChenTV));
	}

	// DialogMaker 的备选对话框建在打开着的首次资料界面上
	@Test
	public void fallbackDialogsOpenOnTheFirstProfileScreen() throws Exception {
		Activity me = Robolectric.buildActivity(MeInfoActivity2.class).setup().get();
		DialogMaker.getMessageDialog(3);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		File png = new File(me.getFilesDir(), "pick.png");
		Files.write(png.toPath(), PNG);
		// getImageDialog is given a file path, and a non-null drawable shows that the PNG was
		// loaded into the dialog's image view.
		DialogMaker.getImageDialog(png.getPath());
		Dialog img = ShadowDialog.getLatestDialog();
		assertTrue(img.isShowing());
		assertTrue(((ImageView) img.findViewById(R.id.newImage)).getDrawable() != null);
	}

	@Test
	public void classPhotoUpload() throws Exception {
		// Only a username is saved. The class spinner fills asynchronously with four classes, and
		// the first one is selected.
		prefs().edit().putString("username", "m").commit();
		Activity up = Robolectric.buildActivity(SetUploadPhotoAcvitity.class).setup().get();
		Spinner classes = up.findViewById(R.id.sp_course_name);
		waitFor(() -> classes.getSelectedView() != null);
		assertEquals(4, classes.getCount());
		assertEquals("亲子音乐课", shown(classes.getSelectedView(), R.id.tv_text));
		// Submitting before a photo is picked is refused with a toast.
		up.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("请选择照片！"));

		// With a photo, the third class and a photo name set, the upload ends with set_success.
		pickImage(up, R.id.lay_upload_photo);
		classes.setSelection(2);
		waitFor(() -> "绘本阅读课".equals(shown(classes.getSelectedView(), R.id.tv_text)));
		((EditText) up.findViewById(R.id.edt_photo_name)).setText("读绘本");
		up.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> toast(text(R.string.set_success)));
	}
}
