/*
 * List adapter for provinces that tracks one selected row, marked the same way as in the city
 * list: highlight colour and a visible "choose" view. Each call to setSelection refreshes the old
 * and new rows and then reports the new position to the listener passed into the constructor. The
 * owner can use that callback, for example, to load the cities of the chosen province.
 */
package com.example.administrator.workers.worker.login.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.workers.R;
import com.example.administrator.workers.worker.login.ProvinceBean;

public class ProvinceAdapter extends BaseQuickAdapter<ProvinceBean.DataBean, BaseViewHolder> {
    /**
     * Position of the selected row, starting at the first one; -1 is treated as no selection by
     * getSelection and by the old-row refresh.
     */
    private int selection = 0;
    private OnSelectListener onSelect;

    public ProvinceAdapter(OnSelectListener onSelect) {
        super(R.layout.item_province_or_city);
        this.onSelect = onSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceBean.DataBean item) {
        helper.setText(R.id.name, item.getPROVINCE_NAME())
                .setTextColor(R.id.name, selection == helper.getAdapterPosition() ? Color.parseColor("#5A72F0") : Color.parseColor("#333333"))
                .setVisible(R.id.choose, selection == helper.getAdapterPosition());
    }

    public ProvinceBean.DataBean getSelection() {
        return selection == -1 ? null : getItem(selection);
    }

    public void setSelection(int position) {
        int oldSelection = selection;
        selection = position;
        if (oldSelection != -1) {
            notifyItemChanged(oldSelection);
        }
        notifyItemChanged(selection);
        // The listener runs on every call, including when the same position is chosen again. For
        // example, setSelection(2) twice rebinds row 2 both times and reports 2 both times.
        onSelect.onSelect(selection);
    }

    /**
     * Callback that receives the newly selected position after the rows have been refreshed.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
