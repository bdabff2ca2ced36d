/*
 * Lists system messages as title, content and time, read from each JSON object by key.
 */
package com.example.administrator.workers.worker.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.Status;

import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息：标题、内容、时间
 */
public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;

    public SystemMessageAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getCount bounds the positions that getView and getItem
        // receive.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the message's JSONObject.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes are dropped; recycled rows
            // are fully rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(Status.textnull(list.get(position), "title"));
        ((TextView) convertView.findViewById(R.id.content)).setText(Status.textnull(list.get(position), "content"));
        ((TextView) convertView.findViewById(R.id.time)).setText(Status.textnull(list.get(position), "time"));
        // The same view goes back to the list, filled or refilled for this position.
        return convertView;
    }
}
