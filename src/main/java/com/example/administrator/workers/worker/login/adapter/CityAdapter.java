/*
 * List adapter for cities that tracks one selected row. The selected row shows its name in the
 * highlight colour and makes its "choose" view visible, while every other row uses the default
 * colour. Rows compare their adapter position with the selection to decide this.
 */
package com.example.administrator.workers.worker.login.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.workers.R;
import com.example.administrator.workers.worker.login.CityBean;

public class CityAdapter extends BaseQuickAdapter<CityBean.DataBean, BaseViewHolder> {
    /**
     * Position of the selected row; -1 means no selection. Starting at 0 highlights the first row
     * as soon as data appears.
     */
    private int selection = 0;

    public CityAdapter() {
        super(R.layout.item_province_or_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean.DataBean item) {
        helper.setText(R.id.name, item.getCITY_NAME())
                .setTextColor(R.id.name, selection == helper.getAdapterPosition() ? Color.parseColor("#5A72F0") : Color.parseColor("#333333"))
                .setVisible(R.id.choose, selection == helper.getAdapterPosition());

    }

    public CityBean.DataBean getSelection() {
        // Returns null when nothing is selected (-1), and otherwise the item at the stored
        // position.
        return selection == -1 ? null : getItem(selection);
    }

    /**
     * Rebinds only the rows that changed. For example, moving from 0 to 3 refreshes row 0, which
     * loses the highlight, and row 3, which gains it, and skips the refresh for -1.
     */
    public void setSelection(int position) {
        int oldSelection = selection;
        selection = position;
        if (oldSelection != -1) {
            notifyItemChanged(oldSelection);
        }
        if (selection != -1) {
            notifyItemChanged(selection);
        }
    }
}
