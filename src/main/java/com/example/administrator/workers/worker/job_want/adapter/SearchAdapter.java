/*
 * Turns a list of MyEntity into tag views for a flow layout, with a new view inflated for each
 * position. An entity of type 0 shows the "name" field from its JSON, and any other type shows the
 * entity's text. notifyDataChanged keeps the base class redraw and adds an optional callback.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchAdapter extends TagAdapter<MyEntity> {

    /**
     * The same list goes to the base class, while getView, getCount and getItem read this field.
     */
    private List<MyEntity> list;
    private Context context;
    private SearchAdapter.OnDataChangedListener mOnDataChangedListener;

    public SearchAdapter(Context context, List<MyEntity> list) {
        super(list);
        this.context = context;
        this.list = list;

    }

    @Override
    public View getView(FlowLayout parent, int position, MyEntity s) {
        // The holder is not stored on the view; it only names the TextView during this call.
        Holder holder = new Holder();
        View v = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        holder.name = (TextView) v
                .findViewById(R.id.search);
        // For example, an entity of type 0 whose JSON name is A shows A, and one of type 2 shows
        // its own text; the empty-string prefix turns the result into a String.
        if (list.get(position).getType() == 0) {
            holder.name.setText("" + Status.text(list.get(position).getJsonObject(), "name"));
        } else {
            holder.name.setText(list.get(position).getText());
        }
        return v;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
    }

    public void setmOnDataChangedListener(SearchAdapter.OnDataChangedListener mOnDataChangedListener) {
        this.mOnDataChangedListener = mOnDataChangedListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags.
        return list == null ? 0 : list.size();
    }

    @Override
    public void notifyDataChanged() {
        // The flow layout redraws its tags, and the listener from setmOnDataChangedListener, if
        // any, is told.
        super.notifyDataChanged();
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    @Override
    public MyEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Only code in this package can implement this, so only such code can supply the callback.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    public class Holder {
        public TextView name;
    }
}
