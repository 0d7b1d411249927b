/*
 * Lists pregnancy gym steps, each row showing a remote image and a caption that starts with its
 * one-based place in the list. getView fills in the text directly and hands the image to
 * getSetImg. getSetImg uses one AsyncImageLoader per adapter and stores the expected path in the
 * ImageView's tag. That tag keeps slow downloads from landing in rows that have since been reused.
 */
package com.calrevex.child.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.pregnancyhelper.R;
import com.calrevex.child.bean.PregnantGymInformation;
import com.calrevex.child.tool.AsyncImageLoader;
import com.calrevex.child.util.ConstantUtil;

import java.util.List;

public class GymnasticsAdapter extends BaseAdapter {
    List<PregnantGymInformation> gymnasticsLS;
    private Context context;

    public GymnasticsAdapter(List<PregnantGymInformation> gymnasticsLS, Context context) {
        this.gymnasticsLS = gymnasticsLS;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gymnasticsLS.size();
    }

    @Override
    public Object getItem(int position) {
        return gymnasticsLS.get(position);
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
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.list_item_gymanstics, null);
            holder.gymnastics_img = (ImageView) convertView.findViewById(R.id.gymanstics_img);
            holder.gymnastics_txt = (TextView) convertView.findViewById(R.id.gymanstics_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image address is a fixed prefix plus the item's relative path.
        String photoPath=ConstantUtil.PRE_URL_FOR_SCHOOL_IMAGE+gymnasticsLS.get(position).getPregnatGymImageUrl();
                getSetImg(holder.gymnastics_img,photoPath);
        // position + 1 is added as a number before the string joins start, so position 0 of 5
        // items reads "1/5" followed by two spaces and the description.
        holder.gymnastics_txt.setText(position+1+"/"+gymnasticsLS.size()+"  "+gymnasticsLS.get(position).getDescription());
        return convertView;
    }
    class ViewHolder {
        ImageView gymnastics_img;
        TextView gymnastics_txt;
    }
    /**
     * A single loader serves every row this adapter draws.
     */
    private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
    private void getSetImg(final ImageView iv, String photoPath) {
        // 复用的行先清掉上一项的图片，并记下这一行要的地址；晚到的别项图片不再放进来
        iv.setImageDrawable(null);
        iv.setTag(photoPath);

        // A path of one character or less skips loading and leaves the row blank, since the image
        // was already cleared above.
        if(photoPath.length()>1){
            Drawable cacheImage = asyncImageLoader.loadDrawable(photoPath, new AsyncImageLoader.ImageCallback() {

                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    // The callback can arrive after the row was reused for another item; the tag
                    // then holds a different path and this drawable is dropped.
                    if (imageUrl.equals(iv.getTag())) {
                        iv.setImageDrawable(imageDrawable);
                    }

                }
            });
            // A non-null return is shown at once without waiting for the callback.
            if (cacheImage!=null) {
                iv.setImageDrawable(cacheImage);
            }
        }
    }

}
