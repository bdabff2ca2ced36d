/*
 * Lists the user's posts with content, time and shown or taken-down state. Each row has a toggle
 * that asks the hosting MineReleaseActivity to set the opposite status, and a delete button that
 * hands the post id to its popupWindowShow, so the context must be that activity.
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
import com.example.administrator.workers.worker.mine.MineReleaseActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的发布：内容、时间、状态("status" 为 "1" 显示中，"0" 已下架)，上架/下架和删除
 */
public class MineReleaseAdapter extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;

    public MineReleaseAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_release, null);
        }
        final JSONObject item = list.get(position);
        // Only the exact string "1" counts as shown; any other value reads as taken down.
        final boolean shown = "1".equals(Status.textnull(item, "status"));
        ((TextView) convertView.findViewById(R.id.content)).setText(Status.textnull(item, "content"));
        ((TextView) convertView.findViewById(R.id.time)).setText(Status.textnull(item, "time"));
        ((TextView) convertView.findViewById(R.id.state)).setText(shown ? "显示中" : "已下架");
        TextView change = (TextView) convertView.findViewById(R.id.change);
        // The button names the action, which is the opposite of the current state.
        change.setText(shown ? "下架" : "上架");
        // Listeners are set again on every bind, so a recycled row acts on its current item, held
        // in the final locals.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite state.
                ((MineReleaseActivity) context).change(shown ? "0" : "1", Status.textnull(item, "id"));
            }
        });
        // Delete does not call the server here; it passes the id to the activity's popup.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MineReleaseActivity) context).popupWindowShow(Status.textnull(item, "id"));
            }
        });
        return convertView;
    }
}
