/*
 * Shows a list of Ecdpoint beans as radio-style rows: each row shows the item's name plus a check
 * icon that is visible only when the item reports itself checked. The adapter holds the caller's
 * list by reference and reads it on every call. The check state lives in the beans, and the
 * adapter only reads it.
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
import com.calrevex.child.bean.Ecdpoint;

import java.util.List;

public class EcdpoineRadioAdapter extends BaseAdapter {
    List<Ecdpoint> ecdpoineLS;
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public EcdpoineRadioAdapter(List<Ecdpoint> ecdpoineLS, Context context) {
        this.ecdpoineLS = ecdpoineLS;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ecdpoineLS.size();
    }

    @Override
    public Object getItem(int position) {
        return ecdpoineLS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
        // reuses that tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.list_item_radio, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkedIcon=(ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nameText.setText(ecdpoineLS.get(position).getName());
        // Both branches are needed because a recycled row keeps the visibility set for whatever
        // item it showed before.
        if(ecdpoineLS.get(position).isChecked()){
            holder.checkedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder {
        TextView nameText;
        ImageView checkedIcon;

        TextView spareText1;
        TextView spareText2;
        TextView spareText3;
    }

}
