/*
 * Shows area groups: each row has a path title over a column of tappable place names built from
 * the entry's JSON objects. Tapping a name passes its "id" and "name" to choose on the hosting
 * activity, so that activity has to be a LocationActivity.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.worker.job_want.LocationActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 地区分组：每行一个分组标题(path)和该组的地区，点击地区把 "id"/"name" 交给 LocationActivity.choose
 */
public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<MyEntity> list;

    public LocationAdapter(Context context, List<MyEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
        }
        ((TextView) convertView.findViewById(R.id.path)).setText(list.get(position).getPath());
        LinearLayout places = (LinearLayout) convertView.findViewById(R.id.places);
        // Recycled rows keep the old places, so they are rebuilt on every bind.
        places.removeAllViews();
        // One TextView per JSON object, in list order; an empty list leaves the row with only its
        // title.
        for (final JSONObject place : list.get(position).getJsonObjectList()) {
            TextView textView = new TextView(context);
            // Padding and colour are set in code; setPadding takes pixels, while setTextSize(15)
            // is in sp.
            textView.setPadding(40, 24, 40, 24);
            textView.setTextSize(15);
            textView.setTextColor(0xff333333);
            textView.setText(Status.textnull(place, "name"));
            textView.setOnClickListener(new View.OnClickListener() {
                // Each listener captures its own place, so a tap sends that place's fields.
                @Override
                public void onClick(View v) {
                    ((LocationActivity) context).choose(Status.textnull(place, "id"), Status.textnull(place, "name"));
                }
            });
            places.addView(textView);
        }
        return convertView;
    }
}
