/*
 * Shows a JSON array of image addresses as thumbnails, each loaded through GlideUtil into a
 * recycled row.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.util.GlideUtil;

import org.json.JSONArray;

/**
 * 发布信息的图片缩略图，img 数组的每一项是图片地址
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private JSONArray array;

    public ImageListAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array shows no rows.
        return array == null ? 0 : array.length();
    }

    @Override
    public Object getItem(int position) {
        // optString gives an empty string, not an exception, for a missing index.
        return array.optString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_list, null);
        }
        // The address is read again on each bind, so a recycled row gets the image for its new
        // position.
        GlideUtil.image(context, array.optString(position), (ImageView) convertView.findViewById(R.id.image), R.drawable.imageloading);
        return convertView;
    }
}
