/*
 * Looks up seven required views on the recharge screen and casts each into the matching
 * RechargeMemberActivity field. The views are the header icon, the pay button, the price list, and
 * the Alipay and WeChat rows with their check images. reset sets all seven fields back to null.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class RechargeMemberActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.RechargeMemberActivity target, Object source) {
        // Each lookup passes the field description, so a missing id fails with a message naming
        // that field, and a view of another type fails at the cast.
        View view = finder.findRequiredView(source, R.id.head_search, "field 'head_search'");
        target.head_search = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
        target.pay = (TextView) view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) view;
        view = finder.findRequiredView(source, R.id.AlipayClick, "field 'AlipayClick'");
        target.AlipayClick = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.AlipayImage, "field 'AlipayImage'");
        target.AlipayImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.WeChatClick, "field 'WeChatClick'");
        target.WeChatClick = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.WeChatImage, "field 'WeChatImage'");
        target.WeChatImage = (ImageView) view;
    }

    /**
     * Clears every reference so the activity stops holding views from its old layout.
     */
    public static void reset(com.example.administrator.workers.worker.mine.RechargeMemberActivity target) {
        target.head_search = null;
        target.pay = null;
        target.listView = null;
        target.AlipayClick = null;
        target.AlipayImage = null;
        target.WeChatClick = null;
        target.WeChatImage = null;
    }
}
