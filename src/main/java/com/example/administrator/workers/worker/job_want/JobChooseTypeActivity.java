/*
 * Shows a fixed list of four job categories and returns the tapped one to the activity that
 * started it for a result. The id goes back under "test" and the label under "name", and
 * JobWantActivity reads both for request code 1002.
 */
package com.example.administrator.workers.worker.job_want;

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
import com.example.administrator.workers.worker.recruit.RecruitActivity;

import java.util.ArrayList;
import java.util.List;

public class JobChooseTypeActivity extends BaseActivity {


    @InjectView(R.id.listView)
    ListView listView;

    /**
     * Backs the adapter. A tapped row's position indexes straight into this list.
     */
    private List<MyEntity> list;
    private JobChooseTypeAdapter jobChooseTypeAdapter;

    @Override
    protected void initData() {
        setText6_0();
        setTitle("选择类型");
        list=new ArrayList<MyEntity>();

        //数据
        MyEntity myEntity1=new MyEntity();
        // Only this first entry has type 1; the other three use 0.
        myEntity1.setType(1);
        myEntity1.setText("酒店");
        // Ids are the strings "1" to "4". "1" matches the default typeid in JobWantActivity, so
        // the preselected 酒店 and this entry agree.
        myEntity1.setId("1");
        list.add(myEntity1);

        MyEntity myEntity2=new MyEntity();
        myEntity2.setType(0);
        myEntity2.setText("工程");
        myEntity2.setId("2");
        list.add(myEntity2);

        MyEntity myEntity3=new MyEntity();
        myEntity3.setType(0);
        myEntity3.setText("工厂");
        myEntity3.setId("3");
        list.add(myEntity3);

        MyEntity myEntity4=new MyEntity();
        myEntity4.setType(0);
        myEntity4.setText("农业");
        myEntity4.setId("4");
        list.add(myEntity4);
        jobChooseTypeAdapter=new JobChooseTypeAdapter(JobChooseTypeActivity.this, list);
        listView.setAdapter(jobChooseTypeAdapter);

        //点击跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // The caller's "type" extra picks the branch: JobWantActivity passes "0", and any
                // other value or a missing extra takes the else path. Both branches return the
                // same extras, and setResult delivers them to whichever activity started this one,
                // whatever class the intent names.
                if ("0".equals(getIntent().getStringExtra("type"))) {
                    Intent intent = new Intent(JobChooseTypeActivity.this,JobWantActivity.class);
                    intent.putExtra("test", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getText());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Intent intent = new Intent(JobChooseTypeActivity.this,RecruitActivity.class);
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
        ButterKnife.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_choose_type;
    }
}
