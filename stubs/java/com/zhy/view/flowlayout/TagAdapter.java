// Stand-in for the FlowLayout library's tag adapter (not served by any registry): the data and views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> data;
    // The layout showing this adapter, rebuilt by notifyDataChanged().
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }

    /** Called when a tap selects the tag at position. */
    public void onSelected(int position, View view) {
    }

    /** Called when a tap clears the selection of the tag at position. */
    public void unSelected(int position, View view) {
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
