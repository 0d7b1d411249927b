/*
 * Lists service places with a name, a joined address and a phone number, laid out from
 * list_item_zhunsheng. Tapping the address area opens MapAct with the item's coordinates, its name
 * and a flag of 1. Tapping the phone area opens the dialer on the shown number. Both listeners are
 * replaced on each getView, so a recycled row always acts on the item it now displays.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.activity.MapAct;
import com.calrevex.child.bean.ServiceGuide;

import java.util.List;

public class ZhunShengAdapter extends BaseAdapter {
	List<ServiceGuide> serviceLS;
	private Context context;

	public ZhunShengAdapter(List<ServiceGuide> serviceLS, Context context) {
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

		// Views are found once per inflated row and cached in the tag, including the two clickable
		// layouts.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.list_item_zhunsheng, null);
			holder.item_name_txt = (TextView) convertView
					.findViewById(R.id.item_name_txt);
			holder.item_address_txt = (TextView) convertView
					.findViewById(R.id.item_address_txt);
			holder.item_tel_txt = (TextView) convertView
					.findViewById(R.id.item_tel_txt);
			holder.lay_Adress = convertView
					.findViewById(R.id.item_address_layout);
			holder.lay_Tel = convertView
					.findViewById(R.id.item_tel_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_name_txt.setText(serviceLS.get(position).getTitle());
		// The three parts are concatenated with no separator, so "A", "B" and "C" show as "ABC".
		holder.item_address_txt.setText(serviceLS.get(position).getDistrict()
				+ serviceLS.get(position).getStreet()
				+ serviceLS.get(position).getAdress());
		holder.item_tel_txt.setText(serviceLS.get(position).getTelephone());

		holder.lay_Adress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent();
				// 传经纬度到地图Act
				i.putExtra("jingdu",
						serviceLS.get(position).getlongitude());
				i.putExtra("weidu",
						serviceLS.get(position).getLatitude());
				i.putExtra("name", serviceLS.get(position).getTitle());
				// Among the extras, only the flag differs from WelfareAdapter's; the keys are the
				// same.
				i.putExtra("flag", 1);
				i.setClass(context, MapAct.class);
				context.startActivity(i);
			}
		});
		holder.lay_Tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// The number comes from the row's text view at tap time, so it matches what is
				// displayed; ACTION_DIAL opens the dialer without placing a call.
				intent.setData(Uri.parse("tel:" + holder.item_tel_txt.getText().toString()));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView item_name_txt, item_address_txt, item_street_txt,
				item_tel_txt;

		View lay_Adress, lay_Tel;
		ImageView imageIcon;

	}

}
