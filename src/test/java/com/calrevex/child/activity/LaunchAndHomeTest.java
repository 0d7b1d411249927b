/*
 * Drives the app through Robolectric from the launcher intent into MainTab and across its tabs,
 * then checks the home tab's gallery, buttons and exit dialog, and the address prompt shown before
 * the offline activities. Each test seeds the shared preferences through prefs() before building
 * activities, because the splash screen and home tab read the profile and address from there.
 * Started activities are not run. Their intents are read back through nextStarted() and compared
 * by class name, and the embedded tab activity is reached through MainTab's local activity
 * manager.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.child.bean.BaseStreet;
import com.calrevex.child.host.AppHost;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.IxsatiaApp;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchAndHomeTest extends AppHost {

	/**
	 * setup() carries the activity through create, start and resume, so its first tab is already
	 * embedded when this returns.
	 */
	private static MainTab mainTab() {
		return Robolectric.buildActivity(MainTab.class).setup().get();
	}

	/**
	 * MainTab hosts each tab as an embedded activity, and the current one is the screen that a
	 * radio click switches to, so the tests assert on its class.
	 */
	private static Activity tab(MainTab main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String started() {
		return nextStarted().getComponent().getClassName();
	}

	// Splash hands over to MainTab with the saved profile; radio buttons switch tabs, not offline.
	@Test
	public void launch() throws Exception {
		prefs().edit().putString("username", "u1").putString("birthday", "2031-05-06").putString("nickname", "小米")
				.putInt("logintype", 1).putString("area", "江南区").putString("street", "花园街道").commit();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Flash_screen_viewActivity.class.getName(), launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Flash_screen_viewActivity.class, launch).setup().get();
		Intent[] next = new Intent[1];
		// The lambda stores the first non-null intent in next[0]. After that the short-circuit
		// stops calling nextStarted(), so later polls cannot consume a further intent.
		waitFor(() -> next[0] != null || (next[0] = nextStarted()) != null);
		assertEquals(MainTab.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
		IxsatiaApp ixsatia = (IxsatiaApp) app;
		assertEquals("u1", ixsatia.getUserName());
		assertEquals("2031-05-06", ixsatia.getBirthday());
		assertEquals("小米", ixsatia.getNickName());
		// No phone number was seeded, and the application reports the literal "empty" for it.
		assertEquals("empty", ixsatia.getPhoneNum());
		assertEquals(1, ixsatia.getLoginType());

		// The captured intent is replayed into a real MainTab so that the tabs it hosts can be
		// clicked.
		MainTab main = Robolectric.buildActivity(MainTab.class, next[0]).setup().get();
		assertTrue(tab(main) instanceof PregnancyHomeActivity);
		assertTrue(tab(main).findViewById(R.id.btn_home_certificate).isShown());
		main.findViewById(R.id.radio_maintab_search).performClick();
		assertTrue(tab(main) instanceof SearchActivity);
		main.findViewById(R.id.radio_maintab_me).performClick();
		assertTrue(tab(main) instanceof OfflineActivitiesActivity);
		main.findViewById(R.id.radio_maintab_more).performClick();
		assertTrue(tab(main) instanceof SetActivity);
		settle();

		// A null active network makes the device look offline before the home radio button is
		// clicked, so the toast appears and the tab stays on SetActivity.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.radio_maintab_home).performClick();
		assertEquals(app.getString(R.string.no_net_or_service), ShadowToast.getTextOfLatestToast());
		assertTrue(tab(main) instanceof SetActivity);
		// changeTo selects the home tab itself (offline the radio button does not), with its entry animation
		MainTab.changeTo(0);
		assertTrue(tab(main) instanceof PregnancyHomeActivity);
		assertNotNull(main.getTabHost().getCurrentView().getAnimation());
	}

	// Gallery points follow the selection, picture and six buttons open their screens, back -> exit.
	@Test
	public void home() throws Exception {
		prefs().edit().putString("area", "江南区").putString("street", "花园街道").putString("birthday", "2031-05-06").commit();
		MainTab main = mainTab();
		Activity home = tab(main);
		Gallery gallery = home.findViewById(R.id.top_gallery);
		// Selecting index 1 should move the focus drawable to the second page point only, while
		// the first and third points stay unfocused.
		gallery.setSelection(1);
		waitFor(() -> focus(home, R.id.iv_top_point_2));
		assertFalse(focus(home, R.id.iv_top_point_1) || focus(home, R.id.iv_top_point_3));
		// A click on the selected picture, position 1 with id 1, opens the knowledge screen.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		assertEquals(KnowledgeOfPregnancyActivity.class.getName(), started());

		// buttons and screens are parallel arrays: the click on buttons[i] must start screens[i],
		// checked one pair at a time in this order.
		int[] buttons = { R.id.btn_home_certificate, R.id.btn_home_card, R.id.btn_home_welfare,
				R.id.btn_home_antenatal_training, R.id.btn_home_knowledge, R.id.btn_home_gymnastics };
		Class<?>[] screens = { ZhunshengActivity.class, JiankaMainActivity.class, WelfareActivity.class,
				PregnancyEduActivity.class, KnowledgeOfPregnancyActivity.class, GymnasticsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started());
		}

		// A full back press is sent to MainTab as a down event and then an up event. The exit
		// dialog must appear while neither the host nor the tab is finishing yet.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(main.isFinishing() || home.isFinishing());
		assertEquals("确定要退出孕育助手吗？", ((TextView) exit.findViewById(R.id.tv_dlg_mes)).getText().toString());
		// Confirming finishes the host, the tab and every activity that GlobalMethod has recorded.
		exit.findViewById(R.id.btn_dlg_sure).performClick();
		assertTrue(main.isFinishing() && home.isFinishing());
		for (Activity a : GlobalMethod.getActivities()) {
			assertTrue(a.isFinishing());
		}
	}

	// With no saved address the activities bar asks for it, then opens the offline activities.
	@Test
	public void activitiesAskForTheAddressFirst() throws Exception {
		// No address is seeded here, so the activities header opens the address dialog instead of
		// the list.
		Activity home = tab(mainTab());
		home.findViewById(R.id.iv_home_activities_head).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner street = dialog.findViewById(R.id.sp_street);
		// The street spinner fills asynchronously, and confirming only makes sense once it has
		// selected the expected street.
		waitFor(() -> street.getSelectedItem() != null && "花园街道".equals(((BaseStreet) street.getSelectedItem()).getName()));
		dialog.findViewById(R.id.btn_dlg_sure).performClick();
		// After the address is confirmed, the home tab finishes itself and starts the offline
		// activities screen.
		waitFor(home::isFinishing);
		assertEquals(OfflineActivitiesActivity.class.getName(), started());
	}

	/**
	 * Compares the resource that the point's drawable was created from with the focus drawable.
	 * Any other image, including the normal point, reads as unfocused.
	 */
	private static boolean focus(Activity home, int point) {
		ImageView v = home.findViewById(point);
		return shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.app_main_top_ppoint_focus;
	}
}
