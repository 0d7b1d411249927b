/*
 * Sets the view's image from whichever result arrives: the drawable loadDrawable returns directly,
 * or the one passed to the callback.
 */
package com.calrevex.child.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calrevex.child.tool.AsyncImageLoader;

/**
 * 网络图片：后台下载后显示在 ImageView 上，下载失败时保持原图。
 */
public class RemoteImageHelper {

	// 已下载的图片（按地址），调用时要求缓存才使用
	private static final AsyncImageLoader cachedLoader = new AsyncImageLoader();

	public void loadImage(final ImageView view, String url, boolean useCache) {
		// When useCache is false, each call gets a fresh loader, so nothing stored in the static
		// loader is reused.
		AsyncImageLoader loader = useCache ? cachedLoader : new AsyncImageLoader();
		Drawable cached = loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				view.setImageDrawable(imageDrawable);
			}
		});
		if (cached != null) {
			view.setImageDrawable(cached);
		}
	}
}
