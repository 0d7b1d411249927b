package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevex.child.bean.FetalEducation;
import com.calrevex.child.host.AppHost;
import com.ixsatia.pregnancyhelper.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.calrevex.child.activity.KnowledgeTest.click;
import static com.calrevex.child.activity.KnowledgeTest.pick;
import static com.calrevex.child.activity.KnowledgeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14–15: the fetal-education list and its audio player. */
public class PrenatalEduTest extends AppHost {

	@Test
	public void weekItemsAndRowOpensPlayer() throws Exception { // no saved birthday: week 1
		PregnancyEduActivity a = Robolectric.buildActivity(PregnancyEduActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_window);
		int id = R.id.tv_edu_title;
		waitFor(() -> rows(lv, id).equals(List.of("摇篮曲", "小星星", "春天的故事", "晨光轻音乐")));

		a.findViewById(R.id.rl_select_week).performClick();
		pick(2);
		waitFor(() -> rows(lv, id).equals(List.of("月光曲", "小燕子")));
		assertEquals("孕2周", ((TextView) a.findViewById(R.id.tv_week)).getText().toString());

		click(lv, 2);
		Intent next = nextStarted();
		assertEquals(AudioPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("location", -1));
		List<FetalEducation> fe = next.getParcelableArrayListExtra("feData");
		assertEquals("小燕子", fe.get(1).getTitle());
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
		assertEquals("春天的故事", ((TextView) a.findViewById(R.id.tv_audio_player_up)).getText().toString());
		assertEquals("小星星", ((TextView) a.findViewById(R.id.tv_audio_player_next)).getText().toString());
		waitFor(() -> a.findViewById(R.id.btn_tj_paly).isEnabled());
		assertEquals("02:06", end.getText().toString());

		// playing, the elapsed time moves; paused, it stays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("00:03", start.getText().toString());
		a.findViewById(R.id.btn_tj_paly).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("00:03", start.getText().toString());
		a.findViewById(R.id.btn_tj_paly).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("00:05", start.getText().toString());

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
