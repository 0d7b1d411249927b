/*
 * Shows pregnancy gym entries as plain title rows in the shared simple list item layout. The
 * caller's list is held by reference, and getCount, getItem and getView all read it when they are
 * called. getView needs the context to be an Activity to reach its layout inflater. It caches the
 * title view in a static ViewHolder stored as the row's tag.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.PregnancyGym;

import java.util.List;

public class YunfucaoAdapter extends BaseAdapter {
    List<PregnancyGym> yunLS;
    private Context context;

    public YunfucaoAdapter(List<PregnancyGym> yunLS, Context context) {
        this.yunLS = yunLS;
        this.context = context;
    }

    @Override
    public int getCount() {
        return yunLS.size();
    }

    @Override
    public Object getItem(int position) {
        return yunLS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.list_item_simple, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_listitem_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps its old text until this line overwrites it.
        holder.titleText.setText(yunLS.get(position).getTitle());
        return convertView;
    }
    static class ViewHolder {
        TextView titleText;

    }

}
