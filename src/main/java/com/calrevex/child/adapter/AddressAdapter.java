/*
 * Lists region or street entries by name, one TextView per row, and reuses each row view through a
 * ViewHolder stored in its tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.BaseStreet;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	/**
	 * Only the reference is stored, so changes the caller makes to the list appear after
	 * notifyDataSetChanged.
	 */
	private List<BaseStreet> bss;// 区域或街道列表
	private LayoutInflater mLayoutInflater;

	public AddressAdapter(Context context, List<BaseStreet> bss) {
		this.bss = bss;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bss.size();
	}

	@Override
	public Object getItem(int position) {
		return bss.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// The first use of a row inflates the layout and caches its TextView in the tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.sp_itme, null);
			vh = new ViewHolder();
			vh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_text.setText(bss.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_text;
	}
}
