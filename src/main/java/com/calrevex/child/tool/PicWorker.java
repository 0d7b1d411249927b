/*
 * Decodes a local image file at a reduced power-of-two sample size chosen from the screen size,
 * through one shared instance.
 */
package com.calrevex.child.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 本地图片压缩：按屏幕大小取采样率解码，避免大图占满内存。
 */
public class PicWorker {

	private static PicWorker instance;

	private PicWorker() {
	}

	/**
	 * Synchronized so that two threads asking at once still get the same instance.
	 */
	public static synchronized PicWorker get() {
		if (instance == null) {
			instance = new PicWorker();
		}
		return instance;
	}

	/**
	 * 文件不存在时返回 null。第三个参数调用方都传 false，这里不用。
	 */
	public Bitmap compressImage(Context context, String path, boolean flag) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		// 先只读尺寸
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int size = 1;
		// Doubles until both sides fit; for example, 4000x3000 on a 1080x1920 screen goes to 2 and
		// then 4, since 1000 ≤ 1080 and 750 ≤ 1920.
		while (opts.outWidth / size > dm.widthPixels || opts.outHeight / size > dm.heightPixels) {
			size *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = size;
		return BitmapFactory.decodeFile(path, opts);
	}
}
