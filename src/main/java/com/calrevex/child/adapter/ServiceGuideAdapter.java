/*
 * Shows service guide entries as plain title rows in the shared simple list item layout. The list
 * passed in is stored rather than copied, and every call reads it as it is at that moment. A row
 * is inflated only when none is recycled, and its title view is cached in the tag, so later calls
 * just set the text.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.ServiceGuide;

import java.util.List;

public class ServiceGuideAdapter extends BaseAdapter {
    List<ServiceGuide> serviceLS;
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public ServiceGuideAdapter(List<ServiceGuide> serviceLS, Context context) {
        this.serviceLS = serviceLS;
        this.context = context;
    }

    @Override
    public int getCount() {
        return serviceLS.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceLS.get(position);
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

        // The title is rewritten on every call because a recycled row still shows its previous
        // item's text.
        holder.titleText.setText(serviceLS.get(position).getTitle());

        return convertView;
    }
    class ViewHolder {
        TextView titleText;
        ImageView imageIcon;

        TextView spareText1;
        TextView spareText2;
        TextView spareText3;
    }

}
