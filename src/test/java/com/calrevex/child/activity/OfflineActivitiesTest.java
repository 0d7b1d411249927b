package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class OfflineActivitiesTest extends AppHost {

	/** MainTab's "activities" radio button -> tab "3". */
	private static Activity openTab() {
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_maintab_me)).setChecked(true);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void streetActivitiesAndDetail() throws Exception {
		prefs().edit().putString("area", "江南区").putString("street", "花园街道").commit();
		Activity tab = openTab();
		assertTrue(tab instanceof OfflineActivitiesActivity);
		ListView list = tab.findViewById(R.id.lv_window);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3 + 2, list.getAdapter().getCount());
		assertEquals("孕妇瑜伽体验课", text(list.getAdapter().getView(1, null, list), R.id.tv_activities_title));
		assertEquals("亲子手工活动", text(list.getAdapter().getView(3, null, list), R.id.tv_activities_title));
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
		Intent i = nextStarted();
		assertEquals(OfflineActivitiesDetailsActivity.class.getName(), i.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(OfflineActivitiesDetailsActivity.class, i).setup().get();
		assertEquals("新手妈妈讲座", text(d.getWindow().getDecorView(), R.id.tv_activities_title));
		assertEquals("花园街道计生办会议室", text(d.getWindow().getDecorView(), R.id.tv_activities_address));
		assertEquals("2024-05-12", text(d.getWindow().getDecorView(), R.id.tv_activities_time));
		assertEquals("讲解新生儿护理知识。", text(d.getWindow().getDecorView(), R.id.tv_activities_description));
	}

	@Test
	public void noSavedAddressShowsAddressDialog() throws Exception {
		assertTrue(openTab() instanceof OfflineActivitiesActivity);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		Spinner areas = dlg.findViewById(R.id.sp_area);
		waitFor(() -> areas.getAdapter() != null);
		assertEquals("江南区", text(areas.getAdapter().getView(0, null, areas), R.id.tv_text));
	}
}
