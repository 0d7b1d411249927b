/*
 * Shows fetal education items as single-title rows. The inflater is fetched once in the
 * constructor, so the context must be an Activity from the start. getView inflates a row only when
 * no recycled view is offered and caches its title view in the tag. It then always overwrites the
 * title from the list.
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
import com.calrevex.child.bean.FetalEducation;

import java.util.List;

public class PregnancyEduAdapter extends BaseAdapter {
	private List<FetalEducation> feData;// 页面数据源
	private LayoutInflater mLayoutInflater;
	private Context context;

	public PregnancyEduAdapter(List<FetalEducation> feData,Context context) {
		this.feData = feData;
		this.context = context;
		
		mLayoutInflater = ((Activity)context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return feData.size();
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_itme_pregnancy_edu, null);
			
			vh = new ViewHolder();
			vh.tv_edu_title = (TextView) convertView.findViewById(R.id.tv_edu_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The list is read at call time, so the position must be below its current size.
		vh.tv_edu_title.setText(feData.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_edu_title;
	}
}
