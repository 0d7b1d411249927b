/*
 * Covers the offline activities tab. With a saved area and street it lists that street's
 * activities and opens a detail page; without them it asks for the address. It also drives
 * MyListView directly with synthetic touch events, to check that an end with no listener does not
 * enter loading and that a cancelled pull leaves no pending refresh.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevex.child.api.MyListView;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class OfflineActivitiesTest extends AppHost {

	/** MainTab's "activities" radio button -> tab "3". */
	private static Activity openTab() {
		// Checking the radio button switches MainTab to this tab, whose activity is then read from
		// the local activity manager.
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_maintab_me)).setChecked(true);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void streetActivitiesAndDetail() throws Exception {
		prefs().edit().putString("area", "江南区").putString("street", "花园街道").commit();
		Activity tab = openTab();
		assertTrue(tab instanceof OfflineActivitiesActivity);
		ListView list = tab.findViewById(R.id.lv_window);
		waitFor(() -> list.getAdapter() != null);
		// The count is three activities plus the header row at position 0 and the footer row at
		// the last position, so the items sit at positions 1 to 3.
		assertEquals(3 + 2, list.getAdapter().getCount());
		assertEquals("孕妇瑜伽体验课", text(list.getAdapter().getView(1, null, list), R.id.tv_activities_title));
		assertEquals("亲子手工活动", text(list.getAdapter().getView(3, null, list), R.id.tv_activities_title));
		// Clicking position 2, the middle item, starts the detail screen. Its intent is replayed
		// into a real detail activity so that each field can be checked.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
		Intent i = nextStarted();
		assertEquals(OfflineActivitiesDetailsActivity.class.getName(), i.getComponent().getClassName());
		Activity d = Robolectric.buildActivity(OfflineActivitiesDetailsActivity.class, i).setup().get();
		assertEquals("新手妈妈讲座", text(d.getWindow().getDecorView(), R.id.tv_activities_title));
		assertEquals("花园街道计生办会议室", text(d.getWindow().getDecorView(), R.id.tv_activities_address));
		assertEquals("2024-05-12", text(d.getWindow().getDecorView(), R.id.tv_activities_time));
		assertEquals("讲解新生儿护理知识。", text(d.getWindow().getDecorView(), R.id.tv_activities_description));
	}

	// MyListView: 没有监听的一头不进入加载；取消的手势不留下拉状态
	@Test
	public void listEndWithoutListenerStaysIdle() throws Exception {
		prefs().edit().putString("area", "江南区").putString("street", "花园街道").commit();
		Activity tab = openTab();
		ListView list = tab.findViewById(R.id.lv_window);
		waitFor(() -> list.getAdapter() != null);
		// The footer is the last adapter row, and clicking it with no more-listener must leave its
		// progress bar hidden.
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		foot.performClick();// 这个列表没有"更多"
		assertEquals(View.GONE, foot.findViewById(R.id.foot_progressBar).getVisibility());

		// onlyRefresh is pulled up at the bottom, the end it has no listener for, and onlyMore is
		// pulled down at the top. Neither end's progress bar may appear.
		MyListView onlyRefresh = pullList(tab, () -> {}, null);
		drag(onlyRefresh, -1000, MotionEvent.ACTION_UP);// 底部上拉
		assertEquals(View.GONE, part(onlyRefresh, 1, R.id.foot_progressBar).getVisibility());
		MyListView onlyMore = pullList(tab, null, () -> {});
		drag(onlyMore, 1000, MotionEvent.ACTION_UP);// 顶部下拉
		assertEquals(View.GONE, part(onlyMore, 0, R.id.head_progressBar).getVisibility());

		int[] refreshes = { 0 };
		MyListView both = pullList(tab, () -> refreshes[0]++, () -> {});
		// The downward drag ends in CANCEL, and then a tap lower down sends DOWN and UP. A pull
		// state left over from the cancel would turn that UP into a refresh, so the counter must
		// stay 0.
		drag(both, 1000, MotionEvent.ACTION_CANCEL);
		long t = SystemClock.uptimeMillis();// 然后轻点一下
		both.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 9000, 0));
		both.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 9000, 0));
		assertEquals(0, refreshes[0]);
		assertEquals(View.GONE, part(both, 0, R.id.head_progressBar).getVisibility());
	}

	/** An empty MyListView with the given listeners; header and footer are both on screen. */
	private static MyListView pullList(Context c, MyListView.OnRefreshListener r, MyListView.OnMoreListener m) {
		// Each listener is set only when given, so a null leaves that end of the list without one.
		MyListView lv = new MyListView(c);
		if (r != null) lv.setonRefreshListener(r);
		if (m != null) lv.setonMoreListener(m);
		lv.setAdapter(new ArrayAdapter<String>(c, 0));
		// The arguments are first visible 0, visible count 2 and total 2: the empty list's header
		// and footer are its only rows.
		lv.onScroll(lv, 0, 2, 2);
		return lv;
	}

	/**
	 * Presses at y = 5000, moves in three steps of dy, then ends with endAction at 5000 + 3·dy.
	 * For example, dy = -1000 passes 4000, 3000 and 2000, which is an upward pull, while dy = 1000
	 * is a downward one.
	 */
	private static void drag(MyListView lv, int dy, int endAction) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5000, 0));
		for (int i = 1; i <= 3; i++) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 5000 + dy * i, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(t, t, endAction, 50, 5000 + dy * 3, 0));
	}

	/**
	 * Builds a fresh row view at pos to read its state. In an empty list, pos 0 is the header and
	 * pos 1 is the footer.
	 */
	private static View part(ListView lv, int pos, int id) {
		return lv.getAdapter().getView(pos, null, lv).findViewById(id);
	}

	@Test
	public void noSavedAddressShowsAddressDialog() throws Exception {
		assertTrue(openTab() instanceof OfflineActivitiesActivity);
		// No address is saved, so opening the tab shows the address dialog, whose area spinner
		// fills asynchronously.
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		Spinner areas = dlg.findViewById(R.id.sp_area);
		waitFor(() -> areas.getAdapter() != null);
		assertEquals("江南区", text(areas.getAdapter().getView(0, null, areas), R.id.tv_text));
	}
}
