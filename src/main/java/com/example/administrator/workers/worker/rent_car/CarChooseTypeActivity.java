/*
 * Shows a fixed list of five vehicle types and returns the tapped one to the activity that started
 * it. initData builds MyEntity rows with ids "1" to "5" and shows them through
 * JobChooseTypeAdapter. A tap finishes with RESULT_OK and an intent that carries the id under
 * "test" and the label under "name". RentCarActivity reads those keys for its request 1002.
 */
package com.example.administrator.workers.worker.rent_car;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.worker.job_want.adapter.JobChooseTypeAdapter;
import com.example.administrator.workers.worker.use_car.UserCarActivity;

import java.util.ArrayList;
import java.util.List;

public class CarChooseTypeActivity extends BaseActivity {

    @InjectView(R.id.listView)
    ListView listView;
    private JobChooseTypeAdapter jobChooseTypeAdapter;
    private List<MyEntity> list;

    @Override
    protected void initData() {
        setText6_0();
        setTitle("选择类型");
        list = new ArrayList<>();
        MyEntity myEntity_wajiji = new MyEntity();
        // Only the first row has type 1 and every other row has 0. The value is handed to the
        // adapter as given.
        myEntity_wajiji.setType(1);
        myEntity_wajiji.setText("挖机");
        myEntity_wajiji.setId("1");
        list.add(myEntity_wajiji);
        MyEntity myEntity_gga = new MyEntity();
        myEntity_gga.setType(0);
        myEntity_gga.setText("铲车");
        myEntity_gga.setId("2");
        list.add(myEntity_gga);
        MyEntity myEntity_hl = new MyEntity();
        myEntity_hl.setType(0);
        myEntity_hl.setText("货车");
        myEntity_hl.setId("3");
        list.add(myEntity_hl);
        MyEntity myEntity_chuz = new MyEntity();
        myEntity_chuz.setType(0);
        myEntity_chuz.setText("出租车");
        myEntity_chuz.setId("4");
        list.add(myEntity_chuz);
        MyEntity myEntity_shunfengche = new MyEntity();
        myEntity_shunfengche.setType(0);
        myEntity_shunfengche.setText("顺风车");
        myEntity_shunfengche.setId("5");
        list.add(myEntity_shunfengche);
        jobChooseTypeAdapter = new JobChooseTypeAdapter(CarChooseTypeActivity.this, list);
        listView.setAdapter(jobChooseTypeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's "type" extra only chooses which class the result intent names. "0"
                // names UserCarActivity, and anything else, including a missing extra (since
                // "0".equals(null) is false), names RentCarActivity. Both branches return the same
                // extras. RentCarActivity passes "1", so it takes the second branch.
                if ("0".equals(getIntent().getStringExtra("type"))) {
                    Intent intent = new Intent(CarChooseTypeActivity.this, UserCarActivity.class);
                    // position indexes the same list the adapter shows, so the id and label match
                    // the tapped row.
                    intent.putExtra("test", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getText());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(CarChooseTypeActivity.this, RentCarActivity.class);
                    intent.putExtra("test", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initView() {
        // listView must be bound before initData calls setAdapter on it, or that call meets a null
        // field.
        ButterKnife.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_choose_type;
    }
}
