/*
 * Renders each MyEntity as a card showing the avatar, name, content, city, contact number and an
 * optional image grid. The int type names the host that receives button clicks: 0 the job-want
 * fragment, 1 the search activity reached through context, 2 recruit, 4 use-car and 5 rent-car.
 * Each constructor sets at most one host field. For each row, the JSON "see" flag decides between
 * showing the plain number with a dial button and showing a number run through
 * ConstantUtil.mobPhone, whose button asks the host either to reveal the number or to show its
 * member popup.
 */
package com.example.administrator.workers.worker.job_want.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.util.ConstantUtil;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.common.view.MyGridView;
import com.example.administrator.workers.worker.job_want.JobWantFragment;
import com.example.administrator.workers.worker.job_want.SearchJobBackListActivity;
import com.example.administrator.workers.worker.recruit.RecruitFragment;
import com.example.administrator.workers.worker.rent_car.RentCarFragment;
import com.example.administrator.workers.worker.use_car.UseCarFragment;

import java.util.List;

import org.json.JSONArray;

public class JobWantAdapter extends BaseAdapter {
    private Context context;
    private List<MyEntity> list;
    /**
     * Also decides whether the address row is shown; only 1 shows it.
     */
    private int type;
    private JobWantFragment jobWantFragment;
    private RecruitFragment recruitFragment;
    private UseCarFragment useCarFragment;
    private RentCarFragment rentCarFragment;

    /**
     * Sets no fragment host; type 1 reaches its host by casting context, which is how the search
     * activity builds this adapter.
     */
    public JobWantAdapter(Context context, List<MyEntity> list, int type) {
        super();
        this.context = context;
        // Held by reference, so changes the owner makes appear after notifyDataSetChanged or a new
        // setAdapter.
        this.list = list;
        this.type = type;
    }

    public JobWantAdapter(Context context, List<MyEntity> list, int type, JobWantFragment jobWantFragment) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
        this.jobWantFragment = jobWantFragment;
    }

    public JobWantAdapter(Context context, List<MyEntity> list, int type, RecruitFragment recruitFragment) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
        this.recruitFragment = recruitFragment;
    }

    public JobWantAdapter(Context context, List<MyEntity> list, int type, UseCarFragment useCarFragment) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
        this.useCarFragment = useCarFragment;
    }

    public JobWantAdapter(Context context, List<MyEntity> list, int type, RentCarFragment rentCarFragment) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
        this.rentCarFragment = rentCarFragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the Holder stored as the view's tag, so the lookups run only when a
        // view is first inflated.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_want, null);

            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.seePhone = (TextView) convertView.findViewById(R.id.seeee);
            holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.address = (LinearLayout) convertView.findViewById(R.id.address);
            holder.cityText = (TextView) convertView.findViewById(R.id.cityText);
            holder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
            holder.location_tv = (TextView) convertView.findViewById(R.id.location_tv);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every field below is read by key from the row's JSON object through Status.textnull.
        GlideUtil.glideLoader(context, Status.textnull(list.get(position)
                .getJsonObject(), "user_img"), holder.head_image);
        holder.user_name.setText(Status
                .textnull(list.get(position).getJsonObject(), "user_name"));
        holder.content.setText(Status.textnull(list.get(position)
                .getJsonObject(), "content"));
        holder.location_tv.setText("发布城市: " + Status.textnull(list.get(position).getJsonObject(), "city"));

        // The address row with the city is shown only in the search screen; other hosts hide it.
        if (type == 1) {
            holder.address.setVisibility(View.VISIBLE);
            holder.cityText.setText(Status.textnull(list.get(position).getJsonObject(), "city"));

        } else {
            holder.address.setVisibility(View.GONE);
        }

        // The outer test is on the entity's text and the inner one on the JSON "see" flag. Both
        // outer branches build the same dial button when see is "1"; they differ only in the other
        // button. With text "1" and see "0", a tap sends the row id to the host's see_phone; with
        // any other text, a tap opens the host's member popup.
        if ("1".equals(list.get(position).getText())) {
            if ("1".equals(Status.textnull(list.get(position).getJsonObject(), "see"))) {
                holder.phone.setText(Status.textnull(list.get(position).getJsonObject(), "user_mobile"));
                holder.seePhone.setText("拨打");
                // The listener is set again on every bind because views are recycled; otherwise a
                // tap would act on the row the view showed before.
                holder.seePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:"
                                        + Status.textnull(list.get(position).getJsonObject(), "user_mobile")));
                        // NEW_TASK allows the dial screen to start from a context that may not be
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                // The raw number goes through ConstantUtil.mobPhone before it is shown.
                holder.phone.setText(ConstantUtil.mobPhone(Status
                        .textnull(list.get(position).getJsonObject(), "user_mobile")));
                holder.seePhone.setText("查看");
                holder.seePhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 查看人员手机号
                        if (type == 0) {
                            jobWantFragment.see_phone(Status.textnull(list.get(position).getJsonObject(), "id"));
                        } else if (type == 1) {
                            ((SearchJobBackListActivity) context).see_phone(Status.textnull(list.get(position).getJsonObject(), "id"));
                        } else if (type == 2) {
                            recruitFragment.see_phone(Status.textnull(list.get(position).getJsonObject(), "id"));
                        } else if (type == 4) {
                            useCarFragment.see_phone(Status.textnull(list.get(position).getJsonObject(), "id"));
                        } else if (type == 5) {
                            rentCarFragment.see_phone(Status.textnull(list.get(position).getJsonObject(), "id"));
                        }
                    }
                });
            }
        } else {
            if ("1".equals(Status.textnull(list.get(position).getJsonObject(), "see"))) {
                holder.phone.setText(Status.textnull(list.get(position).getJsonObject(), "user_mobile"));
                holder.seePhone.setText("拨打");
                holder.seePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:"
                                        + Status.textnull(list.get(position).getJsonObject(), "user_mobile")));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.phone.setText(ConstantUtil.mobPhone(Status
                        .textnull(list.get(position).getJsonObject(), "user_mobile")));
                holder.seePhone.setText("查看");
                holder.seePhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 非会员：弹出充值会员提示
                        if (type == 0) {
                            jobWantFragment.popupWindowShow();
                        } else if (type == 1) {
                            ((SearchJobBackListActivity) context).popupWindowShow();
                        } else if (type == 2) {
                            recruitFragment.popupWindowShow();
                        } else if (type == 4) {
                            useCarFragment.popupWindowShow();
                        } else if (type == 5) {
                            rentCarFragment.popupWindowShow();
                        }
                    }
                });
            }
        }
        // A missing or empty img array hides the grid; otherwise the grid gets a new
        // ImageListAdapter on every bind.
        final JSONArray array = Status.jsonArray(list.get(position).getJsonObject(), "img");
        if (array != null) {
            if (array.length() != 0) {
                holder.gridview.setVisibility(View.VISIBLE);
                ImageListAdapter adapter = new ImageListAdapter(context, array);
                holder.gridview.setAdapter(adapter);
            } else {
                holder.gridview.setVisibility(View.GONE);
            }
        } else {
            holder.gridview.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views looked up in getView for one row.
     */
    public class Holder {
        private TextView phone, seePhone, user_name, content;
        private ImageView head_image;
        private TextView cityText;
        private LinearLayout address;
        private MyGridView gridview;
        private TextView location_tv;
    }

}
