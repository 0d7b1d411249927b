package com.calrevex.child.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络图片：后台下载后显示在 ImageView 上，下载失败时保持原图。
 */
public class RemoteImageHelper {

	// 已下载的图片（按地址），调用时要求缓存才使用
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public void loadImage(ImageView view, String url, boolean useCache) {
		if (useCache && cache.containsKey(url)) {
			view.setImageBitmap(cache.get(url));
			return;
		}
		new ImageTask(view, url, useCache).execute();
	}

	private class ImageTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView view;
		private String url;
		private boolean useCache;

		public ImageTask(ImageView view, String url, boolean useCache) {
			this.view = view;
			this.url = url;
			this.useCache = useCache;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = conn.getInputStream();
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				return bm;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bm) {
			if (bm == null) {
				return;
			}
			if (useCache) {
				cache.put(url, bm);
			}
			view.setImageBitmap(bm);
		}
	}
}
