/*
 * Feeds a Gallery with the three top pictures repeated without end. It does this by reporting a
 * huge count and mapping each position onto the picture array.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixsatia.pregnancyhelper.R;

public class TopPictureAdapter extends BaseAdapter {
	private Context context;
	// 首页顶部的三张图片
	private int[] pics = { R.drawable.app_main_top_pic_1,
			R.drawable.app_main_top_pic_2, R.drawable.app_main_top_pic_3 };

	public TopPictureAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// 无限循环
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(context);
			// FIT_XY stretches each picture to fill the whole gallery cell.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		} else {
			iv = (ImageView) convertView;
		}
		// The position wraps by the array length; for example, position 7 gives 7 % 3 = 1, the
		// second picture.
		iv.setImageResource(pics[position % pics.length]);
		return iv;
	}
}
