package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.Ecdpoint;

import java.util.List;

public class EcdpoineAdapter extends BaseAdapter {
	private List<Ecdpoint> ecdList;// 早教点列表
	private LayoutInflater mLayoutInflater;

	public EcdpoineAdapter(List<Ecdpoint> ecdList, Context context) {
		this.ecdList = ecdList;
		mLayoutInflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return ecdList.size();
	}

	@Override
	public Object getItem(int position) {
		return ecdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_week, null);
			vh = new ViewHolder();
			vh.tv_listitem_name = (TextView) convertView.findViewById(R.id.tv_listitem_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_listitem_name.setText(ecdList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_listitem_name;
	}
}
