/*
 * Wraps a MediaPlayer around this SurfaceView so a video path can be prepared in the background
 * and played once ready. setVideoPath creates or resets the one player, attaches the surface if it
 * already exists and starts asynchronous preparation. If the surface appears after the path,
 * surfaceCreated attaches it. isPrepared is shared by the prepared callback and isPlaying, and is
 * cleared when a new path is set or the player is released.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 视频播放控件：SurfaceView上用MediaPlayer异步准备并播放。
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Created lazily by setVideoPath and set back to null by stopPlayback, so start and seekTo
	 * expect a path to have been set since the last stop.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;// 画面创建后才有
	/**
	 * True only between the prepared callback and the next reset or release.
	 */
	private boolean isPrepared = false;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) throws IOException {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// After reset the player is back in the idle state, where setDataSource is allowed
			// again.
			mediaPlayer.reset();
		}
		isPrepared = false;
		mediaPlayer.setDataSource(path);
		// When the surface does not exist yet, surfaceCreated attaches it later instead.
		if (surfaceHolder != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		// Listeners kept in fields are reapplied here, so they survive a reset.
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnErrorListener(onErrorListener);
		// Returns at once; start is meant for after the prepared listener fires.
		mediaPlayer.prepareAsync();
	}

	public void start() {
		mediaPlayer.start();
	}

	public boolean isPlaying() {
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}

	// 停止播放后没有播放器，时长和位置都为0
	public int getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	public void seekTo(int msec) {
		mediaPlayer.seekTo(msec);
	}

	// 停止播放并释放
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isPrepared = false;
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(l);
		}
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(l);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}
}
