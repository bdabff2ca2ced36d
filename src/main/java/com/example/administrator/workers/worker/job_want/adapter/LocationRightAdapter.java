/*
 * Lists the group titles for the side index, one string per row, in the order of the given list.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.workers.R;

import java.util.List;

/**
 * 右侧索引：分组标题
 */
public class LocationRightAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public LocationRightAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to reuse; later binds change just the text.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_right, null);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
        return convertView;
    }
}
