/*
 * Lists choices by their text, with a check mark on each entry whose type is 1. The adapter keeps
 * the caller's list, so changing types in it and redrawing moves the mark.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.volley.MyEntity;

import java.util.List;

/**
 * 选择类型：名称，type 为 1 的一项打勾
 */
public class JobChooseTypeAdapter extends BaseAdapter {
    private Context context;
    private List<MyEntity> list;

    public JobChooseTypeAdapter(Context context, List<MyEntity> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_choose_type, null);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).getText());
        // Both branches set visibility, so a recycled row never keeps an old mark; INVISIBLE keeps
        // the mark's space, so the text does not shift.
        convertView.findViewById(R.id.choose).setVisibility(list.get(position).getType() == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
