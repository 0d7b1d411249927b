/*
 * Checks MainTab's settings tab and the screens it opens. Each row starts its screen, back raises
 * the exit dialog, logout finishes both the tab and its host, and the upload row appears only for
 * one user name. The update check is followed against the service replacement's published version
 * through to an install intent. The about and help screens, which AboutActivity picks by its type
 * extra, are checked as well. Tests reach the tab through settingsTab and read the started screens
 * through tap.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrevex.child.api.MySimpleDailog;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置页（MainTab 的 "4"）、软件更新、关于/帮助 */
public class SettingsTest extends AppHost {
	/**
	 * settingsTab sets this so a test can check that logout also finishes the hosting MainTab.
	 */
	private MainTab main;

	private Activity settingsTab() {
		// Each call builds a new MainTab, so a changed preference is read afresh.
		main = Robolectric.buildActivity(MainTab.class).setup().get();
		main.findViewById(R.id.radio_maintab_more).performClick();
		Activity set = main.getLocalActivityManager().getCurrentActivity();
		// getCurrentActivity returns the activity that HostShadows last started for the tab.
		assertTrue(set instanceof SetActivity);
		return set;
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static boolean titled(int title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Matches the latest alert dialog by its title string, so a waitFor on it ends only once a
		// dialog with that title has been shown; before any dialog it is false.
		return d != null && text(title).equals(shadowOf(d).getTitle());
	}

	/** 点一行，返回它要打开的界面 */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// nextStarted takes the intent off Robolectric's queue, so each intent is read once, and
		// null means nothing was started.
		return nextStarted();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogoutClosesAll() throws Exception {
		Activity set = settingsTab();
		// Before the user name below is saved, the upload row is hidden and the sign row opens
		// MeInfoActivity2.
		assertEquals(View.GONE, set.findViewById(R.id.lay_set_upload).getVisibility());
		assertEquals(MeInfoActivity2.class.getName(), tap(set, R.id.lay_set_sign).getComponent().getClassName());
		Intent about = tap(set, R.id.rlay_about);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// AboutActivity serves both rows: type 1 for about and 2 for help.
		assertEquals(1, about.getIntExtra("type", 0));
		assertEquals(2, tap(set, R.id.rlay_help).getIntExtra("type", 0));

		// back asks with the exit dialog and leaves the screen open
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(set.isFinishing() || main.isFinishing());
		// Cancelling closes the exit prompt, so the logout dialog below becomes the latest dialog.
		exit.findViewById(R.id.btn_dlg_calche).performClick();

		set.findViewById(R.id.btn_set_logout).performClick();
		Dialog out = ShadowDialog.getLatestDialog();
		assertTrue(out instanceof MySimpleDailog && out.isShowing());
		out.findViewById(R.id.btn_dlg_sure).performClick();
		// Confirming logout finishes the settings screen and its host together and dismisses the
		// dialog.
		assertTrue(set.isFinishing() && main.isFinishing());
		assertFalse(out.isShowing());

		// 只有用户 "m" 看到上传照片
		prefs().edit().putString("username", "m").commit();
		set = settingsTab();
		assertEquals(View.VISIBLE, set.findViewById(R.id.lay_set_upload).getVisibility());
		assertEquals(MeInfoActivity.class.getName(), tap(set, R.id.lay_set_sign).getComponent().getClassName());
		assertEquals(SetUploadPhotoAcvitity.class.getName(),
				tap(set, R.id.rl_upload_photo).getComponent().getClassName());
		// settle lets background work started by these screens finish before the test ends.
		settle();
	}

	@Test
	public void checkNewVersionDownloadsAndInstalls() throws Exception {
		// The server replacement is shared by all tests, so the finally block puts version 2 back
		// whatever the outcome.
		server().setPublishedVersion(1);
		try {
			Activity set = settingsTab();
			set.findViewById(R.id.lay_checknewsoft).performClick();
			// With version 1 published, the check ends in the no-update toast.
			waitFor(() -> text(R.string.soft_update_no).equals(ShadowToast.getTextOfLatestToast()));

			server().setPublishedVersion(2);
			set.findViewById(R.id.lay_checknewsoft).performClick();
			waitFor(() -> titled(R.string.soft_update_title));
			// Confirming the update dialog starts the download, which shows a second dialog
			// holding the progress bar.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> titled(R.string.soft_updating));

			AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
			ProgressBar bar = download.findViewById(R.id.update_progress);
			// peek leaves the install intent on the queue so that nextStarted can take it.
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = nextStarted();
			// By the time the install starts, the bar reads 100 and the download dialog has been
			// dismissed.
			assertEquals(100, bar.getProgress());
			assertFalse(download.isShowing());
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// The downloaded file must be non-empty and stored under the app's external files
			// directory.
			assertTrue(apk.length() > 0 && apk.getPath().startsWith(set.getExternalFilesDir(null).getPath()));
		} finally {
			server().setPublishedVersion(2);
		}
	}

	@Test
	public void aboutOpensBrowserAndDialerHelpHasItsTitle() {
		Activity about = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("type", 1)).setup().get();
		assertEquals(R.drawable.app_aboutus_title,
				shadowOf(about.findViewById(R.id.tv_title).getBackground()).getCreatedFromResId());
		String site = ((TextView) about.findViewById(R.id.tv_company_website)).getText().toString();
		Intent web = tap(about, R.id.ll_company_website);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The website row opens the site label's own text with a VIEW intent.
		assertTrue(site.startsWith("http://"));
		assertEquals(site, web.getDataString());
		Intent tel = tap(about, R.id.tv_company_tel);
		assertEquals(Intent.ACTION_DIAL, tel.getAction());
		assertEquals("tel:" + ((TextView) about.findViewById(R.id.tv_company_tel)).getText(), tel.getDataString());

		Activity help = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("type", 2)).setup().get();
		// Type 2 switches the title background to the help drawable.
		assertEquals(R.drawable.app_help_title,
				shadowOf(help.findViewById(R.id.tv_title).getBackground()).getCreatedFromResId());
	}
}
