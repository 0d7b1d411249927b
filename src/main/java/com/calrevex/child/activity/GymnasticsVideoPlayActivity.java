/*
 * Plays one gymnastics video in a VideoView, with a seek bar and labels for elapsed and total
 * time. onCreate sets the path from the intent and starts a background thread that polls once a
 * second. While the video is not playing the thread asks the Handler to show the loading dialog,
 * and once it plays it asks the Handler to dismiss it. onPrepared starts playback and posts
 * message 1, which updates the seek bar and labels and then reposts itself. The back key,
 * completion, error and onDestroy end playback or these loops through isRun and by removing
 * message 1.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.api.ActivityExitListener;
import com.calrevex.child.util.GlobalMethod;
import com.calrevex.child.util.TimeUtils;

import java.io.IOException;

/**
 * @Description: 孕父操播放activity
 */
public class GymnasticsVideoPlayActivity extends Activity {

	private Button btn_back;
	private TextView title_txt;
	private TextView tv_start;
	private TextView tv_end;
	/**
	 * Not imported, so it is the VideoView class from this package; its setVideoPath can throw
	 * IOException.
	 */
	private VideoView videoView;
	String videoPath = "";
	/**
	 * Marks whether the loading dialog is up, so the polling thread does not open a second one.
	 */
	boolean isShow = false;
	Dialog dlg_Pre;
	SeekBar seekBar;
	/**
	 * Keeps the polling thread looping; it is cleared on case 3, on back and in onDestroy.
	 */
	boolean isRun = true;
	int currentPosition = 0;

	// 声明Handler
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message codes are 1 for the progress refresh loop, 2 to show the loading dialog
			// and 3 to dismiss it once playback has started.
			switch (msg.what) {
			case 1:
				// 刷新播放进度和时间
				int progress = videoView.getCurrentPosition();
				// The seek bar maximum is the duration in milliseconds, so the position in
				// milliseconds can be used as the progress directly.
				seekBar.setProgress(progress);
				tv_start.setText("     "
						+ String.valueOf(videoView) == null ? "00:00" : TimeUtils
								.toMinutesSeconds(progress));
				tv_end.setText((videoView == null ? "00:00" : TimeUtils
						.toMinutesSeconds(videoView.getDuration())));
				currentPosition = progress;
				// Re-sent with no delay, so the refresh runs again and again until message 1 is
				// removed from the queue.
				sendEmptyMessage(1);
				break;
			case 2:
				if (!isShow) {
					showProDialog();
				}
				break;
			case 3:
				// Sent only after the thread sees playback running, which ends both the dialog and
				// the polling loop.
				dlg_Pre.dismiss();
				isShow = false;
				isRun = false;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gymnastics_video_play);
		GlobalMethod.addActivity(this);
		// 绑定控件
		btn_back = (Button) findViewById(R.id.mine_back);
		title_txt = (TextView) findViewById(R.id.title_txt);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		videoView = (VideoView) findViewById(R.id.gymnastics_videoView);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setVisibility(View.VISIBLE);
		// 获取孕父操视频url、孕产术名称
		Intent intent = getIntent();
		videoPath = intent.getExtras().getString("videoPath");
		String pregnantGymName = intent.getStringExtra("pregnantGymName");
		title_txt.setText(pregnantGymName);
		Log.i("test", "视频地址是：" + videoPath);
		try {
			// A bad path only prints the stack trace here; later failures reach the error
			// listener.
			videoView.setVideoPath(videoPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		videoView.requestFocus();
		// 绑定监听
		bindListener();
		// Before onPrepared the video is not playing, so the dialog shows at once, and isShow
		// stops message 2 from stacking another dialog.
		if (!videoView.isPlaying()) {
			showProDialog();
			isShow = true;
		}
		// Polls once a second and stops either on the first playing check, after sending 3, or
		// when isRun is cleared.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					if (!videoView.isPlaying()) {
						myHandler.sendEmptyMessage(2);
					} else {
						myHandler.sendEmptyMessage(3);
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 显示等候页面
	private void showProDialog() {
		dlg_Pre = ProgressDialog.show(this, "", getResources().getString(
				R.string.video_loading), true);
		dlg_Pre.setCancelable(true);
	}

	// 重写onKeyDown以监听手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The polling thread, the dialog, the progress loop and the playback are all stopped
		// before finishing, so nothing touches the views afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isRun = false;
			if (dlg_Pre != null) {
				dlg_Pre.dismiss();
			}
			myHandler.removeMessages(1);
			videoView.stopPlayback();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void bindListener() {
		// 返回按钮
		btn_back.setOnClickListener(new ActivityExitListener(this));
		// 视频播放完成
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Finishes the screen when the video ends; the progress loop is removed first so
				// it stops reading the view.
				myHandler.removeMessages(1);
				videoView.stopPlayback();
				finish();
			}
		});
		// 视频准备
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// For a 90,000 ms video the bar range is 0 to 90000, the same units that seekTo
				// and getCurrentPosition use.
				seekBar.setMax(videoView.getDuration());
				videoView.start();
				myHandler.sendEmptyMessage(1);
			}
		});
		// 视频播放错误
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(GymnasticsVideoPlayActivity.this,
						R.string.load_gymnastics_video_error, Toast.LENGTH_SHORT).show();
				videoView.stopPlayback();
				finish();
				// Returning true marks the error as handled after the toast and the finish.
				return true;
			}
		});
		// Seekbar监听
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			// 用户拖动进度条时跳转视频并更新当前时间
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags seek the video; the setProgress calls from message 1 also land here,
				// with fromUser false.
				if (fromUser) {
					videoView.seekTo(progress);
					tv_start.setText("     "
							+ String.valueOf(videoView) == null ? "00:00" : TimeUtils
									.toMinutesSeconds(progress));
				}
			}
		});
	}

	// 销毁Activity
	@Override
	protected void onDestroy() {
		// Clearing isRun ends the polling thread's loop on its next check.
		isRun = false;
		// 进度消息 1 会不断重发自己，页面销毁时移除
		myHandler.removeMessages(1);
		if (dlg_Pre != null) {
			dlg_Pre.dismiss();
		}
		super.onDestroy();
	}
}
