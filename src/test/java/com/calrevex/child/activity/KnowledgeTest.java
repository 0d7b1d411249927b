/*
 * The static helpers read list titles by building each adapter view, tap rows with
 * performItemClick, and pick rows in the most recent popup. GymnasticsTest reuses rows and click.
 * Each test waits for server data, then checks titles, paging, the type and week filters, and the
 * extras sent to the next screen.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pregnancy knowledge list, its detail, baby-raising knowledge, the public-service item. */
public class KnowledgeTest extends AppHost {
	/**
	 * Id of the title view in each list row, shared by the list layouts tested here.
	 */
	private static final int ID = R.id.tv_listitem_name;

	/** The titles a MyListView shows (position 0 is its header, the last its footer). */
	static List<String> rows(ListView lv, int textId) {
		List<String> titles = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// A null adapter, or one holding only the header and footer, gives an empty list, so
		// waitFor can poll before any data arrives.
		for (int i = 1; a != null && i < a.getCount() - 1; i++) {
			// Builds a fresh view for each row with no convertView, so the text comes from the
			// adapter's data rather than from what is on screen.
			titles.add(((TextView) a.getView(i, null, lv).findViewById(textId)).getText().toString());
		}
		return titles;
	}

	static void click(ListView lv, int pos) {
		ListAdapter a = lv.getAdapter();
		// pos counts the header, so the first data row is 1.
		lv.performItemClick(a.getView(pos, null, lv), pos, a.getItemId(pos));
	}

	/** Picks row pos of the popup the app showed last (MyWeekPopupWindow, MyPopup). */
	static void pick(int pos) {
		// Takes the latest popup recorded by the application shadow, so the popup must have been
		// shown before pick is called.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.lv_window), pos);
	}

	@Test
	public void pregnancyKnowledge() throws Exception { // a fresh app has no saved birthday: week 1
		KnowledgeOfPregnancyActivity a = Robolectric.buildActivity(KnowledgeOfPregnancyActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_knowledge);
		waitFor(() -> rows(lv, ID).size() == 10);
		assertEquals("孕早期补充叶酸", rows(lv, ID).get(0));
		assertEquals("缓解焦虑的小方法", rows(lv, ID).get(9));
		// Clicks the footer view itself to ask for page 2. Week 1 has 12 items, so two more are
		// appended after the first ten.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // "more": week 1 has 12
		waitFor(() -> rows(lv, ID).size() == 12);
		assertEquals("孕早期补充叶酸", rows(lv, ID).get(0));
		assertEquals("规律作息", rows(lv, ID).get(11));

		a.findViewById(R.id.cb_type).performClick();
		// Row 2 of the type popup narrows the list to four items.
		pick(2);
		waitFor(() -> rows(lv, ID).equals(List.of("确认怀孕的方法", "第一次产检准备", "验孕试纸怎么用", "孕早期B超")));

		TextView week = a.findViewById(R.id.cb_week);
		week.performClick();
		// Row 2 of the week popup selects week 2, which the week button then shows.
		pick(2);
		waitFor(() -> rows(lv, ID).equals(List.of("孕2周补铁", "放松心情听音乐")));
		assertEquals("孕2周", week.getText().toString());

		// Row 2 is the second item, giving position 1 and id 14. pregnancyIds carries the ids
		// shown, so the detail screen can step to the next one.
		click(lv, 2);
		Intent next = nextStarted();
		assertEquals(YangyuDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(14, next.getIntExtra("pregnancyKnowledgeId", 0));
		assertEquals(1, next.getIntExtra("position", -1));
		assertArrayEquals(new int[] { 13, 14 }, next.getIntArrayExtra("pregnancyIds"));
	}

	@Test
	public void detailAndNext() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), YangyuDetailActivity.class)
				.putExtra("pregnancyKnowledgeId", 13).putExtra("position", 0).putExtra("pregnancyIds", new int[] { 13, 14 });
		YangyuDetailActivity a = Robolectric.buildActivity(YangyuDetailActivity.class, in).setup().get();
		TextView title = a.findViewById(R.id.tv_know_title);
		ImageView image = a.findViewById(R.id.img_know_header);
		// Waits until both the title and the header image have been set.
		waitFor(() -> "孕2周补铁".equals(title.getText().toString()) && image.getDrawable() != null);
		assertEquals("多吃瘦肉和动物肝脏。", ((TextView) a.findViewById(R.id.tv_know_des)).getText().toString());

		a.findViewById(R.id.btn_yydetail_next).performClick();
		waitFor(() -> "放松心情听音乐".equals(title.getText().toString()));
		a.findViewById(R.id.btn_yydetail_next).performClick();
		// No wait is needed here: the last-item toast appears right after the click.
		assertEquals(a.getString(R.string.is_last_knowledge), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void babyKnowledgeOfMonthZero() throws Exception { // no saved birthday: month 0
		YangyuActivity a = Robolectric.buildActivity(YangyuActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_window);
		// Three items come back for month 0.
		waitFor(() -> rows(lv, ID).equals(List.of("新生儿喂养", "脐带护理", "新生儿睡眠")));
		click(lv, 2);
		Intent next = nextStarted();
		assertEquals(YangyuDetailActivity.class.getName(), next.getComponent().getClassName());
		// Row 2 is 脐带护理, whose id is 18.
		assertEquals(18, next.getIntExtra("pregnancyKnowledgeId", 0));
	}

	@Test
	public void publicServiceItemShowsWeekAndCount() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UpDetailActivity.class).putExtra("pregnancyKnowledgeId", 6);
		UpDetailActivity a = Robolectric.buildActivity(UpDetailActivity.class, in).setup().get();
		TextView week = a.findViewById(R.id.tv_know_title);
		// For item 6, the title view shows the week and the description view the count, both as
		// plain numbers.
		waitFor(() -> "1".equals(week.getText().toString()));
		assertEquals("4", ((TextView) a.findViewById(R.id.tv_know_des)).getText().toString());
	}
}
