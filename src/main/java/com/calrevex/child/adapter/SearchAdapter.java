/*
 * Shows the titles of knowledge search results in a list, one TextView per row, and recycles rows
 * through a ViewHolder kept in the view tag.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.PregnancyKnowledge;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<PregnancyKnowledge> pkData;// 搜索结果
	private LayoutInflater mLayoutInflater;

	public SearchAdapter(List<PregnancyKnowledge> pkData, Context context) {
		this.pkData = pkData;
		// The context must be an Activity, because it is cast to reach its inflater; any other
		// context throws ClassCastException here.
		mLayoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return pkData.size();
	}

	@Override
	public Object getItem(int position) {
		return pkData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_search, null);
			vh = new ViewHolder();
			vh.txt_search_item = (TextView) convertView.findViewById(R.id.txt_search_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only the title of each result is shown.
		vh.txt_search_item.setText(pkData.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView txt_search_item;
	}
}
