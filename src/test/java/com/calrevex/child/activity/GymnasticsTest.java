/*
 * Robolectric tests for the pregnancy gymnastics flow. They cover the paged list and the extras it
 * hands to the detail screen, swiping pages and stepping through sets there, the page adapter with
 * reused views, and the video player's seek bar, times, back key and error path. Server data comes
 * from the AppHost test server, and MediaPlayer is simulated by ShadowMediaPlayer with registered
 * durations. Video playback is stepped one looper task at a time.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrevex.child.adapter.GymnasticsAdapter;
import com.calrevex.child.bean.PregnantGymInformation;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GymnasticsTest extends AppHost {

	/** Opens the gym list and clicks row pos (1 = first set); returns the detail intent. */
	private Intent openRow(int pos) throws Exception {
		// Each call builds a fresh list activity, so other tests can use openRow just to get a
		// detail intent.
		GymnasticsActivity a = Robolectric.buildActivity(GymnasticsActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_window);
		waitFor(() -> list.getAdapter() != null);
		// 10 sets plus a header at index 0 and a "more" footer at the end, so the sets sit at rows
		// 1 to 10.
		assertEquals(10 + 2, list.getAdapter().getCount());
		assertEquals("颈部放松操", text(list.getAdapter().getView(1, null, list), R.id.tv_listitem_name));
		assertEquals("盘腿坐操", text(list.getAdapter().getView(10, null, list), R.id.tv_listitem_name));
		// performItemClick with the row view, its position and its id drives the list's item
		// listener the way a tap would.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		return nextStarted();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void gymListRowOpensItsSet() throws Exception {
		Intent i = openRow(1);
		assertEquals(GymnasticsDetailActivity.class.getName(), i.getComponent().getClassName());
		// id is the set's own id. pos is its zero-based index within ids, one less than the row
		// position.
		assertEquals(1, i.getIntExtra("id", 0));
		assertEquals(0, i.getIntExtra("pos", -1));
		assertEquals(10, i.getIntArrayExtra("ids").length);
		assertEquals(10, i.getIntArrayExtra("ids")[9]);
		assertEquals("肩部运动", i.getStringArrayExtra("pregnantGymNames")[1]);
		// Video paths are built from the server's base URL, so they follow whatever port the
		// server uses.
		assertEquals(server().baseUrl() + "/media/gym1.mp4", i.getStringArrayExtra("videoPaths")[0]);
	}

	@Test
	public void gymListMoreAppendsThePage() throws Exception { // 11 sets, 10 a page
		GymnasticsActivity a = Robolectric.buildActivity(GymnasticsActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_window);
		// Waits for the first page of 10 titles.
		waitFor(() -> KnowledgeTest.rows(list, R.id.tv_listitem_name).size() == 10);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // "more"
		waitFor(() -> KnowledgeTest.rows(list, R.id.tv_listitem_name).size() == 11);
		assertEquals("颈部放松操", KnowledgeTest.rows(list, R.id.tv_listitem_name).get(0));
		assertEquals("产前冥想", KnowledgeTest.rows(list, R.id.tv_listitem_name).get(10));
		// Asking for a third page returns nothing: a no_data toast appears and the list keeps its
		// 11 rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // page 3 is empty
		waitFor(() -> a.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, KnowledgeTest.rows(list, R.id.tv_listitem_name).size());
		// Row 11 is the 11th set, from the second page. ids has length 11, matching every set
		// loaded so far.
		KnowledgeTest.click(list, 11);
		Intent i = nextStarted();
		assertEquals(11, i.getIntExtra("id", 0));
		assertEquals(11, i.getIntArrayExtra("ids").length);
	}

	@Test
	public void setPagesFlingNextAndPlay() throws Exception {
		// Row 9 opens set 9, which has two pages. The next set, 10, has three pages and is the
		// last.
		GymnasticsDetailActivity a = Robolectric.buildActivity(GymnasticsDetailActivity.class, openRow(9)).setup().get();
		waitFor(() -> a.findViewById(R.id.gymanstics_txt) != null);
		assertEquals("1/2  侧卧，头枕手臂", text(a.getWindow().getDecorView(), R.id.gymanstics_txt));
		// 向左快速滑动 -> 下一页
		long t = SystemClock.uptimeMillis();
		// A drag from x=400 to x=100 within 30 ms is a fast leftward fling, which moves to the
		// next page.
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("2/2  上方腿慢慢抬起", text(a.getWindow().getDecorView(), R.id.gymanstics_txt));
		// 下一套
		a.findViewById(R.id.gymnastics_next_btn).performClick();
		// The next set loads asynchronously, so the test waits for the page counter to reset to
		// 1/3.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.gymanstics_txt).startsWith("1/3"));
		assertEquals("1/3  盘腿坐好", text(a.getWindow().getDecorView(), R.id.gymanstics_txt));
		a.findViewById(R.id.gymnastics_play_btn).performClick();
		Intent play = nextStarted();
		assertEquals(GymnasticsVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// Play passes the current set's video, gym10, not the one the screen was opened with.
		assertEquals(server().baseUrl() + "/media/gym10.mp4", play.getStringExtra("videoPath"));
		assertEquals("盘腿坐操", play.getStringExtra("pregnantGymName"));
		a.findViewById(R.id.gymnastics_next_btn).performClick();
		// Set 10 is the last, so next shows a toast instead of loading anything.
		assertEquals(a.getString(R.string.last_gymnastics), ShadowToast.getTextOfLatestToast());
	}

	// GymnasticsAdapter: a reused page view shows only its own page's image
	@Test
	public void reusedPageViewShowsOnlyItsOwnImage() throws Exception {
		// A bare Activity is enough, since the adapter is given only a list and a context and the
		// test supplies the parent.
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		List<PregnantGymInformation> pages = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			// Distinct image URLs per page let the assertions tell which page's image ended up in
			// a view.
			pages.add(new PregnantGymInformation());
			pages.get(i - 1).setPregnatGymImageUrl("gym/1_" + i + ".jpg");
		}
		GymnasticsAdapter adapter = new GymnasticsAdapter(pages, a);
		FrameLayout parent = new FrameLayout(a);
		// Page 2 is loaded once beforehand; the assertSame below relies on the same drawable
		// object being handed out again for page 2.
		ImageView second = adapter.getView(1, null, parent).findViewById(R.id.gymanstics_img);
		waitFor(() -> second.getDrawable() != null);
		// page 1 still loading when its view is reused for page 2: page 1's late image stays out
		View row = adapter.getView(0, null, parent);
		ImageView img = row.findViewById(R.id.gymanstics_img);
		// The same row view is rebound to page 2 while page 1's image may still be on its way.
		adapter.getView(1, row, parent);
		// After settle, the view must still hold page 2's drawable, not page 1's late result.
		settle();
		assertSame(second.getDrawable(), img.getDrawable());
		// reused for page 3, not loaded yet: page 2's image does not stay
		adapter.getView(2, row, parent);
		// Binding to a page that has not loaded yet clears the old image at once instead of
		// keeping page 2's.
		assertNull(img.getDrawable());
		waitFor(() -> img.getDrawable() != null);
	}

	private ActivityController<GymnasticsVideoPlayActivity> video(String path) {
		// These two extras are all the player is given here.
		Intent i = new Intent().putExtra("videoPath", path).putExtra("pregnantGymName", "盘腿坐操");
		return Robolectric.buildActivity(GymnasticsVideoPlayActivity.class, i).setup();
	}

	@Test
	public void videoPlaysWithSeekBarAndTimes() throws Exception {
		String path = server().baseUrl() + "/media/gym10.mp4";
		// MediaInfo takes a duration of 65000 ms and a preparation delay of 100 ms for this data
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(65000, 100));
		GymnasticsVideoPlayActivity a = video(path).get();
		assertEquals("盘腿坐操", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		// 消息 1 会立刻重发自己：只能逐个运行任务，不能 idle()
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		VideoView v = a.findViewById(R.id.gymnastics_videoView);
		// At most 20 single tasks are run; the loop stops as soon as playback has begun.
		for (int n = 0; n < 20 && !v.isPlaying(); n++) {
			looper.runOneTask();
		}
		assertTrue(v.isPlaying());
		// A few more tasks let the progress message set the seek bar maximum and the end time.
		for (int n = 0; n < 5; n++) {
			looper.runOneTask();
		}
		assertEquals(65000, ((SeekBar) a.findViewById(R.id.seekBar)).getMax());
		// 65000 ms is 65 s, shown as 01:05.
		assertEquals("01:05", ((TextView) a.findViewById(R.id.tv_end)).getText().toString());
		// The back key must finish the player.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void videoErrorShowsToastAndCloses() throws Exception {
		String path = server().baseUrl() + "/media/gym3.mp4";
		MediaInfo info = new MediaInfo(65000, 100);
		// scheduleErrorAtOffset takes the offset, then the what and extra values passed to the
		// error listener.
		info.scheduleErrorAtOffset(1, 1, 0);// 播放 1 毫秒时出错
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
		ActivityController<GymnasticsVideoPlayActivity> c = video(path);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs tasks one at a time, up to 20, until the error handling finishes the activity.
		for (int n = 0; n < 20 && !c.get().isFinishing(); n++) {
			looper.runOneTask();
		}
		assertTrue(c.get().isFinishing());
		assertEquals(c.get().getString(R.string.load_gymnastics_video_error), ShadowToast.getTextOfLatestToast());
		for (int n = 0; n < 5; n++) {
			looper.runOneTask();// 进度消息在停止后仍在跑
		}
		// Drives the lifecycle through to destroy, after which no progress message may remain
		// queued.
		c.pause().stop().destroy();
		// myHandler is read directly because the test shares the activity's package.
		assertFalse(c.get().myHandler.hasMessages(1)); // 销毁后不再重发
	}
}
