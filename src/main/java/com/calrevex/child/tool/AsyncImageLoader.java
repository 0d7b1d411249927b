/*
 * Returns a cached drawable at once when the URL was loaded before. Otherwise it returns null,
 * downloads the image on a new thread and posts the result to the main thread, which caches it and
 * calls the callback.
 */
package com.calrevex.child.tool;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片：有缓存直接返回，否则后台下载，完成后在主线程回调。
 */
public class AsyncImageLoader {

	private HashMap<String, Drawable> imageCache = new HashMap<String, Drawable>();
	/**
	 * Bound to the main looper, so posted work runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable == null) {
					return; // 下载失败不回调
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The cache is written only on the main looper, never by download threads.
						imageCache.put(imageUrl, drawable);
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			// The second argument is only a source name for the drawable.
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
