/*
 * Checks the three service list screens, each showing the services for the area and street saved
 * before every test. Each list holds one extra row before the data and a "more" footer after it,
 * so counts are written as data rows plus 2, and row 1 is the first service. The tests page with
 * the footer, refresh with a simulated pull, and check the map and dial intents that a row or the
 * detail screen starts. The helpers at the end build rows, read their texts and check those
 * intents.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 准生证、健卡、福利三个服务列表，保存的地址为 江南区 / 花园街道。 */
public class ServiceListsTest extends AppHost {

	@Before
	public void saveAddress() {
		// commit writes synchronously, so the saved street is in place before any screen the test
		// builds reads it.
		prefs().edit().putString("area", "江南区").putString("street", "花园街道").commit();
	}

	@Test
	public void birthPermitServicesPageAndOpenMapOrDialer() throws Exception {
		ZhunshengActivity screen = Robolectric.buildActivity(ZhunshengActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_zhunsheng);
		// The first page comes from a background request, so the adapter is set only after waitFor
		// has idled the main looper.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10 + 2, list.getAdapter().getCount());
		assertEquals("花园街道计生办", text(row(list, 1), R.id.item_name_txt));
		assertEquals("当前位置：花园街道", text(screen, R.id.btn_address));

		row(list, 1).findViewById(R.id.item_address_layout).performClick();
		// From this screen the map intent carries flag 1, the service's coordinates and its name.
		assertMap(nextStarted(), 1, 114.3011, 30.5921, "花园街道计生办");
		row(list, 1).findViewById(R.id.item_tel_layout).performClick();
		assertDial(nextStarted(), "027-81000001");

		more(list); // 第 2 页接在第 1 页后面
		// Page two adds two services after the first ten, so the count becomes 12 + 2 and row 1 is
		// still the first service.
		waitFor(() -> list.getAdapter().getCount() == 12 + 2);
		assertEquals("花园街道计生办", text(row(list, 1), R.id.item_name_txt));
		assertEquals("北岸社区居委会", text(row(list, 11), R.id.item_name_txt));
		more(list);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		list.scrollListBy(-2000); // back to the top of the longer list, then pull
		// settle lets the scroll and anything it posted run before the pull starts.
		settle();
		pullDown(list);
		// A refresh reloads only page one and drops the second page's rows.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);

		prefs().edit().putString("street", "长春街道").commit();
		// The new screen reads the changed street, which has no services, so only the empty toast
		// follows.
		Robolectric.buildActivity(ZhunshengActivity.class).setup();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void healthCardSmallAndBigThenDetail() throws Exception {
		JiankaMainActivity main = Robolectric.buildActivity(JiankaMainActivity.class).setup().get();
		ListView small = cardList(main);
		assertEquals(3 + 2, small.getAdapter().getCount());
		assertEquals("花园社区卫生站", text(row(small, 1), R.id.tv_listitem_name));

		// Switching to the big tab replaces the embedded activity, so the list is looked up again
		// instead of reusing small.
		main.findViewById(R.id.radio_jianka_big).performClick();
		ListView big = cardList(main);
		assertEquals("江南区妇幼保健院产科", text(row(big, 1), R.id.tv_listitem_name));
		// performItemClick passes the row, its position and the adapter's item id, which makes the
		// screen start the detail activity.
		big.performItemClick(row(big, 1), 1, big.getAdapter().getItemId(1));
		Intent toDetail = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), toDetail.getComponent().getClassName());

		// The detail screen is built from the started intent, so what it shows comes from the
		// extras the list put there.
		ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, toDetail).setup().get();
		assertEquals("江南区妇幼保健院产科", text(detail, R.id.tv_dtdetail_name));
		assertEquals("江南区花园街道江南大道56号", text(detail, R.id.tv_dtdetail_address));
		assertEquals("027-83000001", text(detail, R.id.tv_dtdetail_tel));
		detail.findViewById(R.id.relay_dtdetail_adr).performClick();
		// From the detail screen the map flag is 2.
		assertMap(nextStarted(), 2, 114.3047, 30.5954, "江南区妇幼保健院产科");
		detail.findViewById(R.id.relay_dtdetail_tel).performClick();
		assertDial(nextStarted(), "027-83000001");
	}

	@Test
	public void welfareServicesFivePerPage() throws Exception {
		WelfareActivity screen = Robolectric.buildActivity(WelfareActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_welfare);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(5 + 2, list.getAdapter().getCount());
		assertEquals("江南区妇联", text(row(list, 1), R.id.item_name_txt));

		row(list, 1).findViewById(R.id.item_address_layout).performClick();
		assertMap(nextStarted(), 3, 114.3031, 30.5939, "江南区妇联");
		row(list, 1).findViewById(R.id.item_tel_layout).performClick();
		assertDial(nextStarted(), "027-84000001");

		more(list); // 第 2 页接在第 1 页后面
		// Page two holds two more services, giving 7 + 2 entries, and row 6 is the last service.
		waitFor(() -> list.getAdapter().getCount() == 7 + 2);
		assertEquals("江南区妇联", text(row(list, 1), R.id.item_name_txt));
		assertEquals("江南区医保中心", text(row(list, 6), R.id.item_name_txt));
	}

	@Test
	public void emptyListsCanBeRefreshedAgain() throws Exception { // 长春街道 has no services
		prefs().edit().putString("street", "长春街道").commit();
		WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
		refreshesTwice(welfare.findViewById(R.id.lv_welfare), "暂无数据");
		ZhunshengActivity permit = Robolectric.buildActivity(ZhunshengActivity.class).setup().get();
		refreshesTwice(permit.findViewById(R.id.lv_zhunsheng), "暂无数据");
		JiankaMainActivity card = Robolectric.buildActivity(JiankaMainActivity.class).setup().get();
		// The health card list lives in the embedded activity, so it is found through the
		// LocalActivityManager.
		refreshesTwice(card.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bookCourseLS), "暂无数据");
	}

	/** 空列表：载入后下拉刷新两次，每次都再问一次服务（刷新状态不会卡住） */
	static void refreshesTwice(ListView list, String toast) throws InterruptedException {
		// The first toast comes from the initial load, and the loop then checks two refreshes in a
		// row.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		for (int n = 0; n < 2; n++) {
			// The count is read before each pull because the toast text stays the same; only a
			// higher count proves that a new toast was shown.
			int shown = ShadowToast.shownToastCount();
			pullDown(list);
			waitFor(() -> ShadowToast.shownToastCount() > shown);
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}

	/** 健卡主页内嵌的 JiankaActivity 的列表，等它载入 */
	private static ListView cardList(JiankaMainActivity main) throws InterruptedException {
		ListView list = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bookCourseLS);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** 点 MyListView 的底部“更多” */
	private static void more(ListView list) {
		// The footer is the adapter's last position, and clicking its view loads the next page.
		row(list, list.getAdapter().getCount() - 1).performClick();
	}

	/** 手指在列表顶部往下拉再松开：刷新 */
	static void pullDown(ListView list) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Events are 50 ms apart at x 100. Because min caps i at 2, y goes 10, 310, 610 and
			// stays at 610 for the release, a 600-pixel drag downward from near the top.
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, 10 + Math.min(i, 2) * 300, 0));
		}
	}

	private static android.view.View row(ListView list, int pos) {
		// A null convertView makes the adapter build a new view on each call, so two calls for the
		// same row return different objects with the same content.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(android.view.View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads views that belong to the screen itself rather than to a list row.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertMap(Intent i, int flag, double jingdu, double weidu, String name) {
		assertEquals(MapAct.class.getName(), i.getComponent().getClassName());
		assertEquals(flag, i.getIntExtra("flag", 0));
		// A missing extra reads as 0, which none of the expected coordinates equal.
		assertEquals(jingdu, i.getDoubleExtra("jingdu", 0), 1e-9);
		assertEquals(weidu, i.getDoubleExtra("weidu", 0), 1e-9);
		assertEquals(name, i.getStringExtra("name"));
	}

	private static void assertDial(Intent i, String tel) {
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		// The number travels as a tel: URI, e.g. tel:027-81000001.
		assertEquals("tel:" + tel, i.getDataString());
	}
}
