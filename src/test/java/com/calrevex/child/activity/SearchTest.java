/*
 * Drives MainTab's search tab against the service replacement: a keyword with two hits, a keyword
 * whose results page through a "more" footer until the server has no more, a row click that opens
 * the detail screen, a keyword with no hits, and the back key. Each search runs in the background,
 * so every check on the list goes through waitFor, which idles the main looper until the expected
 * rows appear.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calrevex.child.activity.KnowledgeTest.click;
import static com.calrevex.child.activity.KnowledgeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search, MainTab's tab "2". */
public class SearchTest extends AppHost {

	@Test
	public void keywordSearchMoreAndRow() throws Exception {
		MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
		((RadioButton) tab.findViewById(R.id.radio_maintab_search)).setChecked(true);
		SearchActivity s = (SearchActivity) tab.getLocalActivityManager().getCurrentActivity();
		EditText keyword = s.findViewById(R.id.et_search_main);
		ListView lv = s.findViewById(R.id.lv_search_result);
		int id = R.id.txt_search_item;

		keyword.setText("产检");
		s.findViewById(R.id.btn_search_main).performClick();
		waitFor(() -> rows(lv, id).equals(List.of("第一次产检准备", "建档和NT检查")));

		keyword.setText("孕期");
		s.findViewById(R.id.btn_search_main).performClick();
		// The second keyword matches more than one page, so only the first ten rows arrive before
		// the footer is clicked.
		waitFor(() -> rows(lv, id).size() == 10);
		ListAdapter a = lv.getAdapter();
		a.getView(a.getCount() - 1, null, lv).performClick(); // the "more" footer
		// The next page appends six rows to the ten already shown, giving 16, and the last of them
		// matches the second title of the first search.
		waitFor(() -> rows(lv, id).size() == 16);
		assertEquals("建档和NT检查", rows(lv, id).get(15));
		a.getView(a.getCount() - 1, null, lv).performClick(); // past the last page
		// The toast shows that the request finished, and the row count must still be 16.
		waitFor(() -> s.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(16, rows(lv, id).size());

		click(lv, 12);
		Intent next = nextStarted();
		assertEquals(YangyuDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen gets the clicked knowledge id, a position of 11 and the ids of all 16
		// loaded rows.
		assertEquals(12, next.getIntExtra("pregnancyKnowledgeId", 0));
		assertEquals(11, next.getIntExtra("position", -1));
		assertEquals(16, next.getIntArrayExtra("pregnancyIds").length);

		keyword.setText("没有这个词");
		s.findViewById(R.id.btn_search_main).performClick();
		waitFor(() -> s.getString(R.string.no_search_content).equals(ShadowToast.getTextOfLatestToast()));
		// A search with no hits empties the list rather than keeping the previous 16 rows.
		assertEquals(List.of(), rows(lv, id));

		// back: the exit prompt opens and the search screen (and MainTab) stay
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(s.isFinishing());
		assertFalse(tab.isFinishing());
	}
}
