/*
 * Plays a list of audio items passed in the launching intent, starting at a given index, with
 * previous and next controls that wrap around the list. player(index) fills in the title, image
 * and neighbour titles and disables the controls. It then loads the stream into the one shared
 * MediaPlayer on a background thread, which posts MEDIAPLAYER_START to handler. On the UI thread,
 * handler either releases a player whose page has stopped, reports a failed load, or re-enables
 * the controls and starts a one-second progress refresh. isPrepared stays false from player()
 * until that message arrives. Stop, destroy and back release the player and set the field to null,
 * which is how handler tells that the page has gone.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.bean.FetalEducation;
import com.calrevex.child.internal.ActivityInit;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.RemoteImageHelper;
import com.calrevex.child.util.TimeUtils;

import java.util.List;

/**
 * 在线音频播放activity
 */
public class AudioPlayerActivity extends Activity implements ActivityInit, View.OnClickListener {

	private final String TAG = "AudioPlayerActivity";
	/**
	 * The message "what" value the loading thread sends, whether prepare succeeded or failed.
	 */
	private final int MEDIAPLAYER_START = 1; // 音频播放的通知--播放

	private TextView tv_audio_player_up;
	private TextView tv_audio_player_next;

	private TextView tv_tj_end;
	private TextView tv_tj_start;
	private TextView tv_tj_time;
	private TextView tv_tj_name;
	private ImageView img_tj;
	private Button btn_tj_front;
	private Button btn_tj_paly;
	private Button btn_tj_next;
	private Button btn_back;
	private SeekBar sb_audio_player;

	private AudioManager audio;
	private List<FetalEducation> feData;
	/**
	 * Index into feData of the current track; the previous and next buttons wrap it at both ends.
	 */
	private int location;
	/**
	 * One player is reused across tracks. It is null after stop, destroy, back or a failed load,
	 * and handler reads that null as "page gone".
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Gates pause, isPlaying, stop and release so that they only touch a player the loading thread
	 * has finished preparing.
	 */
	private boolean isPrepared;
	/**
	 * The most recently posted refresh runnable, kept so that stop, destroy and back can remove it
	 * from handler.
	 */
	private Runnable progressUpdater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_player);
		GlobalMethod.addActivity(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		init();
		bindListener();
	}

	@Override
	public void init() {
		// The caller must pass "feData"; init reads its size with no null check.
		feData = getIntent().getParcelableArrayListExtra("feData");
		location = getIntent().getIntExtra("location", 0);

		audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		isPrepared = true;

		sb_audio_player = (SeekBar) findViewById(R.id.sb_audio_player);
		btn_back = (Button) findViewById(R.id.btn_tj_back);
		btn_tj_paly = (Button) findViewById(R.id.btn_tj_paly);
		btn_tj_front = (Button) findViewById(R.id.btn_tj_front);
		btn_tj_next = (Button) findViewById(R.id.btn_tj_next);

		img_tj = (ImageView) findViewById(R.id.img_tj);
		tv_tj_name = (TextView) findViewById(R.id.tv_tj_name);
		tv_tj_time = (TextView) findViewById(R.id.tv_tj_time);
		tv_tj_start = (TextView) findViewById(R.id.tv_tj_start);
		tv_tj_end = (TextView) findViewById(R.id.tv_tj_end);

		tv_audio_player_up = (TextView) findViewById(R.id.tv_audio_player_up);
		tv_audio_player_next = (TextView) findViewById(R.id.tv_audio_player_next);

		// With an empty list nothing loads, mediaPlayer stays null, and the play button does
		// nothing.
		if (feData.size() > 0) {
			player(location);
		}

	}

	@Override
	public void bindListener() {
		btn_back.setOnClickListener(new ActivityExitListener(this));
		btn_tj_paly.setOnClickListener(this);
		btn_tj_front.setOnClickListener(this);
		btn_tj_next.setOnClickListener(this);

		// Each callback sets the bar's maximum to the current duration, or to 0 when there is no
		// player, which pins the bar at zero.
		sb_audio_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null) {
					sb_audio_player.setMax(mediaPlayer.getDuration());
				} else {
					sb_audio_player.setMax(0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer != null) {
					sb_audio_player.setMax(mediaPlayer.getDuration());
				} else {
					sb_audio_player.setMax(0);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mediaPlayer != null) {
					sb_audio_player.setMax(mediaPlayer.getDuration());
					// Only drags seek; the refresh runnable's own setProgress also fires this
					// callback with fromUser false, so it does not seek back.
					if (fromUser) {
						mediaPlayer.seekTo(progress);
						// Restarts the one-second display refresh after the jump.
						setCurrentPosition();
					}
				} else {
					sb_audio_player.setMax(0);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		if (mediaPlayer != null) {
			// A player still being prepared is left to the loading thread's message, which
			// releases it.
			if (isPrepared) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			// Nulling the field lets handler see that a load finishing later belongs to a stopped
			// page.
			mediaPlayer = null;
			if (handler != null) {
				handler.removeCallbacks(progressUpdater);
			}
		}
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// A player still being prepared is left to the loading thread's message, which
			// releases it.
			if (isPrepared) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = null;
			if (handler != null) {
				handler.removeCallbacks(progressUpdater);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tj_front:

			// Wraps backwards: with 5 items, index 0 becomes 4.
			if (location == 0) {
				location = feData.size() - 1;
			} else {
				location = location - 1;
			}

			player(location);
			break;
		case R.id.btn_tj_paly:

			if (mediaPlayer != null) {
				// The button is disabled while a track loads, so this runs only with a prepared
				// player; resuming also restarts the refresh, which stops posting itself while
				// paused.
				if (isPrepared && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btn_tj_paly.setBackgroundResource(R.drawable.app_pregnancyedu_play_btn);
				} else {
					mediaPlayer.start();
					setCurrentPosition();
					btn_tj_paly.setBackgroundResource(R.drawable.app_pregnancyedu_pouse_btn);
				}
			}
			break;
		case R.id.btn_tj_next:
			// Wraps forwards: with 5 items, index 4 becomes 0.
			if (location == feData.size() - 1) {
				location = 0;
			} else {
				location = location + 1;
			}

			player(location);

			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every handled key reports as consumed; only the default case defers to the superclass.
		boolean defaultValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same release rule as onStop: a player still loading is left for handler to release.
			if (mediaPlayer != null) {
				if (isPrepared) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				mediaPlayer = null;
				if (handler != null) {
					handler.removeCallbacks(progressUpdater);
				}
			}
			finish();
			break;

		// Call, star and symbol keys are swallowed with no action.
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_SYM:
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys adjust the music stream directly, showing the volume UI and playing a
			// sound.
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // 降低音量
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // 升高音量
			break;
		case KeyEvent.KEYCODE_HOME:
			if (isPrepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				btn_tj_paly.setBackgroundResource(R.drawable.app_pregnancyedu_play_btn);
			}
			break;
		default:
			defaultValue = super.onKeyDown(keyCode, event);
			break;
		}
		return defaultValue;

	}

	/**
	 * Builds a runnable that, while the player is playing, shows the position as text and on the
	 * seek bar, then reposts itself after 1000 ms. Once playback is paused or the player is gone
	 * it stops reposting, so each resume must call this again.
	 */
	private void setCurrentPosition() {
		progressUpdater = new Runnable() {

			@Override
			public void run() {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					tv_tj_start.setText(mediaPlayer == null ? "00:00" : TimeUtils.toMinutesSeconds(mediaPlayer.getCurrentPosition()));
					sb_audio_player.setProgress(mediaPlayer.getCurrentPosition());
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.postDelayed(progressUpdater, 1000);
	}

	private void player(int index) {
		Log.i(TAG, " Audiourl = " + feData.get(index).getAudiourl());
		final Uri uri = Uri.parse(feData.get(index).getAudiourl());

		new RemoteImageHelper().loadImage(img_tj, feData.get(index).getImageurl(), true);

		tv_tj_time.setText("00:00");
		tv_tj_end.setText("00:00");
		tv_tj_start.setText("00:00");
		tv_tj_name.setText(feData.get(index).getTitle());

		// All three buttons stay disabled, with their disabled images, until handler re-enables
		// them, so no second load or pause can start before this load reports back.
		btn_tj_paly.setEnabled(false);
		btn_tj_paly.setClickable(false);
		btn_tj_front.setEnabled(false);
		btn_tj_front.setClickable(false);
		btn_tj_next.setEnabled(false);
		btn_tj_next.setClickable(false);

		btn_tj_paly.setBackgroundResource(R.drawable.app_pregnancyedu_pouse_btn_enable);
		btn_tj_front.setBackgroundResource(R.drawable.app_pregnancyedu_last_btn_enable);
		btn_tj_next.setBackgroundResource(R.drawable.app_pregnancyedu_next_btn_enable);

		// Neighbour titles wrap like the buttons: with 3 items at index 0, "up" shows item 2 and
		// "next" shows item 1.
		if (index == 0) {
			tv_audio_player_up.setText(feData.get(feData.size() - 1).getTitle());
			// 只有一条时下一首仍是自己
			tv_audio_player_next.setText(feData.get(feData.size() > 1 ? index + 1 : 0).getTitle());
		} else if (index == feData.size() - 1) {
			tv_audio_player_up.setText(feData.get(index - 1).getTitle());
			tv_audio_player_next.setText(feData.get(0).getTitle());
		} else {
			tv_audio_player_up.setText(feData.get(index - 1).getTitle());
			tv_audio_player_next.setText(feData.get(index + 1).getTitle());
		}

		// The maximum stays 0 until handler knows the duration.
		sb_audio_player.setMax(0);
		// The player is taken here on the UI thread; the loading thread works only on mp, and
		// until its message arrives isPrepared is false (not ready).
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// The thread keeps this instance even if the field is later nulled; handler compares
		// msg.obj with the field to spot that case.
		final MediaPlayer mp = mediaPlayer;
		isPrepared = false;
		// prepare() blocks while the stream loads, so it runs off the UI thread. The message is
		// sent even after a failure; arg1 is 1 when the track did not load.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// reset returns a reused player to its idle state, which setDataSource
					// requires before a new track can be set.
					mp.reset();
					mp.setDataSource(AudioPlayerActivity.this, uri);
					mp.prepare();
					// Playback begins on this thread right after prepare, before the controls are
					// re-enabled.
					mp.start();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, getString(R.string.resources_error));
					msg.arg1 = 1;
				}

				msg.what = MEDIAPLAYER_START;
				msg.obj = mp;
				// handler was created with the activity on the main thread, so handleMessage runs
				// on the UI thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MEDIAPLAYER_START:
				// If the page was stopped while loading, the player is null and the controls stay
				// as they are.
				// 页面在加载时已停止：加载完的这个播放器在这里释放
				if (msg.obj != mediaPlayer) {
					((MediaPlayer) msg.obj).release();
				}
				// 加载失败：提示资源出错，播放器不算就绪，只放开上一首、下一首
				if (mediaPlayer != null && msg.arg1 == 1) {
					Toast.makeText(AudioPlayerActivity.this, R.string.resources_error, Toast.LENGTH_SHORT).show();
					btn_tj_front.setEnabled(true);
					btn_tj_front.setClickable(true);
					btn_tj_next.setEnabled(true);
					btn_tj_next.setClickable(true);
					btn_tj_front.setBackgroundResource(R.drawable.app_pregnancyedu_last_btn);
					btn_tj_next.setBackgroundResource(R.drawable.app_pregnancyedu_next_btn);
					// The play button stays disabled with its disabled image; only choosing
					// another track loads again.
					mediaPlayer.release();
					mediaPlayer = null;
					break;
				}
				if (mediaPlayer != null) {
					btn_tj_paly.setEnabled(true);
					btn_tj_paly.setClickable(true);
					btn_tj_front.setEnabled(true);
					btn_tj_front.setClickable(true);
					btn_tj_next.setEnabled(true);
					btn_tj_next.setClickable(true);

					btn_tj_paly.setBackgroundResource(R.drawable.app_pregnancyedu_pouse_btn);
					btn_tj_front.setBackgroundResource(R.drawable.app_pregnancyedu_last_btn);
					btn_tj_next.setBackgroundResource(R.drawable.app_pregnancyedu_next_btn);

					// The maximum is the duration in the same units as getCurrentPosition, so the
					// refresh's progress values line up with it.
					sb_audio_player.setMax(mediaPlayer.getDuration());

					tv_tj_time.setText("     " + String.valueOf(mediaPlayer) == null ? "00:00" : TimeUtils.toMinutesSeconds(mediaPlayer.getDuration()));
					tv_tj_end.setText(mediaPlayer == null ? "00:00" : TimeUtils.toMinutesSeconds(mediaPlayer.getDuration()));

					// From here, the play button and the stop, destroy and back paths may touch
					// this player.
					isPrepared = true;

					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// With 3 items, finishing track 0 loads 1 and finishing 1 loads 2;
							// after track 2 the location stays 2, so the same track loads again.
							if (location < feData.size() - 1) {
								location = location + 1;
							}
							player(location);
						}
					});
					// Playback has already started on the loading thread; this only starts the
					// display refresh.
					setCurrentPosition();
				}
				break;
			default:
				break;
			}
		};
	};
}
