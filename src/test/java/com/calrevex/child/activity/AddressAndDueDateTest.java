/*
 * Robolectric tests that drive the home screen through its first-use dialogs and check the date
 * picker. chooseAreaAndStreet covers the area and street dialog against server data, an area with
 * no streets, and the saved preferences and next screen. setDueDate covers the birthday dialog
 * rejecting a past date and saving a future one. The last test checks that the picker clamps and
 * wraps the day by month length. waitFor, settle, nextStarted and prefs are inherited from
 * AppHost.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.child.api.MyDateDialog;
import com.calrevex.child.bean.BaseStreet;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.*;

public class AddressAndDueDateTest extends AppHost {

	private static Activity home() {
		// MainTab hosts its tabs as child activities; the current one is the home screen whose
		// buttons the tests press.
		return Robolectric.buildActivity(MainTab.class).setup().get().getLocalActivityManager().getCurrentActivity();
	}

	private static String name(Spinner s) {
		// Returns null while the spinner has no selection, so waitFor can poll before the adapter
		// is filled.
		return s.getSelectedItem() == null ? null : ((BaseStreet) s.getSelectedItem()).getName();
	}

	// No saved area -> AddressDialog; areas and streets load; 新港区 -> not_street; sure saves and opens.
	@Test
	public void chooseAreaAndStreet() throws Exception {
		Activity home = home();
		home.findViewById(R.id.btn_home_certificate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner area = dialog.findViewById(R.id.sp_area), street = dialog.findViewById(R.id.sp_street);
		// Polls until the first area's first street shows, so both spinners hold data before their
		// counts are checked.
		waitFor(() -> "花园街道".equals(name(street)));
		assertEquals(3, area.getCount());
		assertEquals("江南区", name(area));
		assertEquals(3, street.getCount());
		// Index 2 is the third area, whose street lookup produces the not_street toast.
		area.setSelection(2);
		waitFor(() -> home.getString(R.string.not_street).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());// 留在选择框里，可以另选区域
		settle();
		dialog.findViewById(R.id.btn_dlg_sure).performClick();// 这个区域没有街道：不保存上个区域的街道
		settle();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
		assertEquals("", prefs().getString("street", ""));

		home.findViewById(R.id.btn_home_certificate).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		Spinner area2 = again.findViewById(R.id.sp_area), street2 = again.findViewById(R.id.sp_street);
		waitFor(() -> "花园街道".equals(name(street2)));
		// Selecting the second area reloads the streets. The wait ends when that area's first
		// street appears.
		area2.setSelection(1);
		waitFor(() -> "滨江街道".equals(name(street2)));
		assertEquals(2, street2.getCount());
		again.findViewById(R.id.btn_dlg_sure).performClick();
		// home finishes once the choice has been saved and the next screen started.
		waitFor(home::isFinishing);
		assertEquals(ZhunshengActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("江北区", prefs().getString("area", ""));
		assertEquals("滨江街道", prefs().getString("street", ""));
	}

	// No saved birthday -> MyDateDialog; a year ago -> empty_too_small; three months ahead -> saved, screen.
	@Test
	public void setDueDate() throws Exception {
		Activity home = home();
		home.findViewById(R.id.btn_home_antenatal_training).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDateDialog);
		// Moving the year back by one gives a past date, which the screen rejects.
		dialog.findViewById(R.id.btn_year_cut).performClick();
		dialog.findViewById(R.id.btn_date_set).performClick();
		assertEquals(home.getString(R.string.empty_too_small), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		home.findViewById(R.id.btn_home_knowledge).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 3; i++) {
			date.findViewById(R.id.btn_month_add).performClick();
		}
		// Calendar.MONTH is zero-based, so 9 means the last three months of the year. There, three
		// month steps wrap into the early months, and the year is raised to keep the date ahead.
		if (Calendar.getInstance().get(Calendar.MONTH) >= 9) {
			date.findViewById(R.id.btn_year_add).performClick();
		}
		// Records the date as displayed before submitting; it must match what is saved under
		// birthday.
		String shown = text(date, R.id.tv_year) + "-" + text(date, R.id.tv_month) + "-" + text(date, R.id.tv_day);
		date.findViewById(R.id.btn_date_set).performClick();
		waitFor(() -> home.getString(R.string.set_birth_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(KnowledgeOfPregnancyActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(shown, prefs().getString("birthday", ""));
	}

	// MyDateDialog: 换月、换年后日不超过当月天数；日的回绕按当月天数
	@Test
	public void dateDialogKeepsTheDayInItsMonth() throws Exception {
		String[] set = new String[1];
		MyDateDialog d = new MyDateDialog(Robolectric.buildActivity(MeInfoActivity2.class).setup().get(), date -> set[0] = date);
		// Steps to a year divisible by 4, which the assertions below treat as having a 29-day
		// February.
		while (Integer.parseInt(text(d, R.id.tv_year)) % 4 != 0) {
			d.findViewById(R.id.btn_year_add).performClick();
		}
		int leap = Integer.parseInt(text(d, R.id.tv_year));
		press(d, R.id.btn_month_add, R.id.tv_month, "01");
		press(d, R.id.btn_day_add, R.id.tv_day, "31");
		d.findViewById(R.id.btn_month_add).performClick();// 1 月 31 日 -> 2 月
		assertEquals("29", text(d, R.id.tv_day));
		press(d, R.id.btn_day_cut, R.id.tv_day, "01");
		d.findViewById(R.id.btn_day_cut).performClick();// 1 日往回绕到 2 月最后一天
		assertEquals("29", text(d, R.id.tv_day));
		// leap+1 is not divisible by 4, so the day drops from 29 to 28.
		d.findViewById(R.id.btn_year_add).performClick();// 平年
		d.findViewById(R.id.btn_date_set).performClick();
		assertEquals((leap + 1) + "-02-28", set[0]);
	}

	private static void press(Dialog d, int button, int field, String until) {
		// The loop has no cap; if the field never reaches until, the test keeps clicking.
		while (!until.equals(text(d, field))) {
			d.findViewById(button).performClick();
		}
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
