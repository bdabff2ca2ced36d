/*
 * List adapter for a grid of picked images. A MyEntity of type 0 shows its image from getUri with
 * a delete button. Any other type shows the show1 layout instead. Deleting a row tells the hosting
 * RentCarActivity first, then edits the shared list in place and redraws. When the list was full
 * of images, the delete also puts a non-image entry back at the end.
 */
package com.example.administrator.workers.worker.rent_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.worker.rent_car.RentCarActivity;

import java.util.List;

/**
 * 日志
 */

public class AddJournalAdapter extends BaseAdapter {
    /**
     * Must be a RentCarActivity whenever a delete button is tapped, because the delete handler
     * casts it to one.
     */
    private Context context;
    private List<MyEntity> list;
    public AddJournalAdapter(Context context,List<MyEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView and getItem still read the list directly.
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
        final Holder holder;
        // Rows are reused: a new view stores its Holder as the tag, and a recycled view gets the
        // Holder back from it.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_journal, null);
            holder.show1=(LinearLayout) convertView.findViewById(R.id.show1);
            holder.show2=(RelativeLayout) convertView.findViewById(R.id.show2);
            holder.image1=(ImageView) convertView.findViewById(R.id.image1);
            holder.delete1=(ImageView) convertView.findViewById(R.id.delete1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(list.size()==10){
        }
        //正常资源加载
        if(list.get(position).getType()==0){
            holder.show2.setVisibility(View.VISIBLE);
            holder.show1.setVisibility(View.GONE);
            // Type-0 entries need a non-null uri, because its string form is passed to the image
            // loader.
            GlideUtil.image(context,list.get(position).getUri().toString(),holder.image1,R.drawable.imageloading);
            // The listener is set again on every bind, so the position it captures always matches
            // the row being shown.
            holder.delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RentCarActivity)context).delete();
                    // With 9 entries and the last one an image, all slots hold images. Removing
                    // one leaves 8, and a type-1 entry is appended to bring the count back to 9.
                    if(list.size()==9&&list.get(list.size()-1).getType()==0){
                        list.remove(position);
                        MyEntity addressCotentShowBean = new MyEntity();
                        addressCotentShowBean.setType(1);
                        list.add(addressCotentShowBean);
                        notifyDataSetChanged();
                    }else{
                        // In every other case the entry is only removed, so the list shrinks by
                        // one.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }else{
            // The image view and its delete button are hidden for non-image entries.
            holder.show1.setVisibility(View.VISIBLE);
            holder.show2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class Holder{
        private ImageView image1;
        private ImageView delete1;

        private LinearLayout show1;
        private RelativeLayout show2;
    }

}
