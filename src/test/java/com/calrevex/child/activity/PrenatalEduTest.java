/*
 * Tests the fetal-education list and AudioPlayerActivity. The list shows the items of a selected
 * pregnancy week, week 1 when no birthday is saved, and a row click passes the whole list and the
 * clicked index to the player. The player tests register each track's audio URL with
 * ShadowMediaPlayer, giving it either a duration or a load failure. They read the outcome from the
 * name and time labels, the button states, toasts and the state of each MediaPlayer created. List
 * rows are read, picked and clicked through helpers shared with KnowledgeTest.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.bean.FetalEducation;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.calrevex.child.activity.KnowledgeTest.click;
import static com.calrevex.child.activity.KnowledgeTest.pick;
import static com.calrevex.child.activity.KnowledgeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fetal-education list and its audio player. */
public class PrenatalEduTest extends AppHost {

	@Test
	public void weekItemsAndRowOpensPlayer() throws Exception { // no saved birthday: week 1
		PregnancyEduActivity a = Robolectric.buildActivity(PregnancyEduActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_window);
		int id = R.id.tv_edu_title;
		// The week's titles arrive asynchronously, so the comparison is repeated until the list
		// holds the four week 1 items in order.
		waitFor(() -> rows(lv, id).equals(List.of("摇篮曲", "小星星", "春天的故事", "晨光轻音乐")));

		// Opening the week selector and picking week 2 reloads the list and sets the week label.
		a.findViewById(R.id.rl_select_week).performClick();
		pick(2);
		waitFor(() -> rows(lv, id).equals(List.of("月光曲", "小燕子")));
		assertEquals("孕2周", ((TextView) a.findViewById(R.id.tv_week)).getText().toString());

		// List position 2 is the second item, so the intent carries location 1 and the full list,
		// whose index 1 is that item.
		click(lv, 2);
		Intent next = nextStarted();
		assertEquals(AudioPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("location", -1));
		List<FetalEducation> fe = next.getParcelableArrayListExtra("feData");
		assertEquals("小燕子", fe.get(1).getTitle());
	}

	@Test
	public void emptyWeekCanBeRefreshedAgain() throws Exception { // week 3 has no items
		PregnancyEduActivity a = Robolectric.buildActivity(PregnancyEduActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_window);
		waitFor(() -> rows(lv, R.id.tv_edu_title).size() == 4);
		a.findViewById(R.id.rl_select_week).performClick();
		// Week 3 has no items. ServiceListsTest.refreshesTwice is handed the list and the no-data
		// text expected for it.
		pick(3);
		ServiceListsTest.refreshesTwice(lv, a.getString(R.string.no_data));
	}

	/** Items n = 1.. of week 1, each with its audio; failing ones cannot be loaded. */
	private static ArrayList<FetalEducation> tracks(int count, int... failing) {
		ArrayList<FetalEducation> list = new ArrayList<>();
		// Track n lasts 125000 + n·1000 ms, so track 1 is 126000 ms, shown as 02:06. A number
		// listed in failing also gets an IOException for its data source, so that track cannot be
		// loaded.
		for (int n = 1; n <= count; n++) {
			FetalEducation fe = new FetalEducation();
			fe.setTitle("track" + n);
			fe.setImageurl(server().baseUrl() + "/SchoolImages/fetal/" + n + ".jpg");
			fe.setAudiourl(server().baseUrl() + "/media/fetal" + n + ".mp3");
			list.add(fe);
			DataSource ds = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(fe.getAudiourl()));
			ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(125000 + n * 1000, 0));
			for (int f : failing) {
				if (f == n) {
					ShadowMediaPlayer.addException(ds, new IOException("no stream"));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the controller rather than the activity, so a test can drive later lifecycle steps
	 * such as pause, stop and destroy.
	 */
	private static ActivityController<AudioPlayerActivity> player(ArrayList<FetalEducation> list, int location) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
				.putParcelableArrayListExtra("feData", list).putExtra("location", location);
		return Robolectric.buildActivity(AudioPlayerActivity.class, in).setup();
	}

	@Test
	public void playerReportsAFailedTrackAndReleasesItsPlayers() throws Exception {
		// A copy-on-write list lets the create listener add players while the test iterates over
		// them, without a ConcurrentModificationException.
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
		// There are two tracks, track 2 fails, and the player opens at location 1, the failing
		// one. The wait ends when next is enabled; by then play must be disabled, the error toast
		// shown and the end time still 00:00.
		AudioPlayerActivity a = player(tracks(2, 2), 1).get();
		waitFor(() -> a.findViewById(R.id.btn_tj_next).isEnabled());
		assertEquals(a.getString(R.string.resources_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.btn_tj_paly).isEnabled());
		assertEquals("00:00", ((TextView) a.findViewById(R.id.tv_tj_end)).getText().toString());

		a.findViewById(R.id.btn_tj_next).performClick(); // wraps to track 1, which loads
		waitFor(() -> a.findViewById(R.id.btn_tj_paly).isEnabled());
		assertEquals("02:06", ((TextView) a.findViewById(R.id.tv_tj_end)).getText().toString());
		// Back finishes the page, and every MediaPlayer created along the way, including the one
		// that failed, must have been released into END.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		for (MediaPlayer p : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		}
	}

	@Test
	public void playerStoppedWhileLoadingIsReleased() throws Exception {
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
		// loading is counted down when the provider is first asked for the track's info, and go
		// holds the provider until the test releases it. Both waits are capped at five seconds, so
		// a hang fails instead of blocking.
		CountDownLatch loading = new CountDownLatch(1), go = new CountDownLatch(1);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			loading.countDown();
			try {
				go.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return new ShadowMediaPlayer.MediaInfo(126000, 0);
		});
		ArrayList<FetalEducation> list = tracks(1);
		list.get(0).setAudiourl(server().baseUrl() + "/media/fetal4.mp3"); // its info comes from the provider
		ActivityController<AudioPlayerActivity> c = player(list, 0);
		assertTrue(loading.await(5, TimeUnit.SECONDS));
		c.pause().stop().destroy(); // the page goes while its track is still loading
		// Releasing go lets the blocked load finish after the page is gone. Exactly one player was
		// created, and it must still end in END.
		go.countDown();
		settle();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void playerPlaysPausesAndWraps() throws Exception {
		ArrayList<FetalEducation> list = new ArrayList<>();
		String[] titles = { "摇篮曲", "小星星", "春天的故事" };
		for (int n = 1; n <= 3; n++) {
			FetalEducation fe = new FetalEducation();
			fe.setTitle(titles[n - 1]);
			fe.setImageurl(server().baseUrl() + "/SchoolImages/fetal/" + n + ".jpg");
			fe.setAudiourl(server().baseUrl() + "/media/fetal" + n + ".mp3");
			list.add(fe);
			// track n lasts 2:05 + n s, so tv_tj_end tells the tracks apart
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
					Uri.parse(fe.getAudiourl())), new ShadowMediaPlayer.MediaInfo(125000 + n * 1000, 0));
		}
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
				.putParcelableArrayListExtra("feData", list).putExtra("location", 0);
		AudioPlayerActivity a = Robolectric.buildActivity(AudioPlayerActivity.class, in).setup().get();
		TextView name = a.findViewById(R.id.tv_tj_name), start = a.findViewById(R.id.tv_tj_start);
		TextView end = a.findViewById(R.id.tv_tj_end);
		assertEquals("摇篮曲", name.getText().toString());
		// From track 0, the previous label wraps to the last title and the next label shows the
		// second title.
		assertEquals("春天的故事", ((TextView) a.findViewById(R.id.tv_audio_player_up)).getText().toString());
		assertEquals("小星星", ((TextView) a.findViewById(R.id.tv_audio_player_next)).getText().toString());
		waitFor(() -> a.findViewById(R.id.btn_tj_paly).isEnabled());
		assertEquals("02:06", end.getText().toString());

		// playing, the elapsed time moves; paused, it stays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("00:03", start.getText().toString());
		// A click on play pauses. The 3000 ms idled while paused leave the elapsed label at 00:03,
		// and the second click resumes playback.
		a.findViewById(R.id.btn_tj_paly).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("00:03", start.getText().toString());
		a.findViewById(R.id.btn_tj_paly).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("00:05", start.getText().toString());

		// Front from the first track wraps to the third (128000 ms, shown as 02:08), and next from
		// there wraps back to the first (02:06).
		a.findViewById(R.id.btn_tj_front).performClick();
		assertEquals("春天的故事", name.getText().toString());
		waitFor(() -> a.findViewById(R.id.btn_tj_next).isEnabled());
		assertEquals("02:08", end.getText().toString());
		a.findViewById(R.id.btn_tj_next).performClick();
		assertEquals("摇篮曲", name.getText().toString());
		waitFor(() -> a.findViewById(R.id.btn_tj_next).isEnabled());
		assertEquals("02:06", end.getText().toString());
	}
}
