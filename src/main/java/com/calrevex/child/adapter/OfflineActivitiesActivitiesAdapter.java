/*
 * Shows offline activities as rows with a title and a start date. The inflater is taken once in
 * the constructor, so the context must be an Activity when the adapter is built, not only when
 * rows are drawn. Each row's two text views are looked up once and cached in a ViewHolder tag, and
 * recycled rows just get new text.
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
import com.calrevex.child.bean.YouYunActivities;

import java.util.List;

public class OfflineActivitiesActivitiesAdapter extends BaseAdapter {
	private List<YouYunActivities> yyaData;// 页面数据源
	private LayoutInflater mLayoutInflater;
	private Context context;

	public OfflineActivitiesActivitiesAdapter(List<YouYunActivities> yyaData,Context context) {
		this.yyaData = yyaData;
		this.context = context;
		
		mLayoutInflater = ((Activity)context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return yyaData.size();
	}

	@Override
	public Object getItem(int position) {
		return yyaData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids equal positions, so they do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.list_itme_offline_activities, null);
			vh = new ViewHolder();
			vh.tv_activities_title = (TextView) convertView
					.findViewById(R.id.tv_activities_title);
			vh.tv_activities_time = (TextView) convertView
					.findViewById(R.id.tv_activities_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_activities_title.setText(yyaData.get(position).getActivtyTitle());
		// The start date is shown exactly as the bean returns it; no formatting happens here.
		vh.tv_activities_time.setText(yyaData.get(position).getStartDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_activities_title;
		TextView tv_activities_time;
	}
}
