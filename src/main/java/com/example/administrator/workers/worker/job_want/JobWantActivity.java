/*
 * Collects a job-seeking post made of a city, a category and free text, and sends it through
 * JobWantPresenter. The city and the category come back from LocationActivity and
 * JobChooseTypeActivity through startActivityForResult with codes 1001 and 1002. onActivityResult
 * stores the returned "test" id and shows the "name" label. The add button checks the three fields
 * in order, then builds a token body and calls release. initView creates and attaches the
 * presenter, and onDestroy detaches it.
 */
package com.example.administrator.workers.worker.job_want;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.timer.Timer5;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.job_want.presenter.JobWantPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class JobWantActivity extends BaseActivity {


    @InjectView(R.id.address)
    LinearLayout address;
    @InjectView(R.id.type)
    LinearLayout type;
    @InjectView(R.id.cityText)
    TextView cityText;
    @InjectView(R.id.typeText)
    TextView typeText;
    @InjectView(R.id.add)
    TextView add;
    @InjectView(R.id.content)
    EditText content;

    /**
     * The id sent as "city". It starts as the stored user's uid and is replaced by the id picked
     * in LocationActivity.
     */
    private String city;
    /**
     * Starts at "1", the id JobChooseTypeActivity gives 酒店, which matches the label set in
     * initData, so a post can be sent without opening the picker.
     */
    private String typeid="1";
    private JobWantPresenter jobWantPresenter;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancel the request with the tag
        MutualApplication.getRequestQueue().cancelAll("release");
    }

    @Override
    protected void initData() {

        city= UserInfoUtil.getInstance().getUser(this).getUid();
        cityText.setText(UserInfoUtil.getInstance().getUser(this).getNickname());
        Log.d("选择城市",UserInfoUtil.getInstance().getUser(this).getNickname());
        setText6_0();
        setTitle("我要求职");

        typeText.setText("酒店");

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Request code 1001 sends the answer to the city branch of onActivityResult.
                intent.putExtra("type", "1");
                intent.setClass(JobWantActivity.this, LocationActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        type.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "0");
                intent.setClass(JobWantActivity.this, JobChooseTypeActivity.class);
                startActivityForResult(intent, 1002);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order city, category, content. The first empty one shows a
                // toast and nothing is sent. Content is trimmed, so whitespace alone counts as
                // empty.
                if (city.isEmpty()){
                    ToastUtil.getInstance(JobWantActivity.this).setMessage("请选择城市!");
                }else if(typeid.isEmpty()){
                    ToastUtil.getInstance(JobWantActivity.this).setMessage("请选择求职类型!");
                }else if (content.getText().toString().trim().isEmpty()){
                    ToastUtil.getInstance(JobWantActivity.this).setMessage("请填写求职内容!");
                }else {
                    Timer5 timer5=new Timer5(5000,1000,add,add.getText().toString());
                    timer5.start();
                    try {
                        // The body starts from the token fields that VolleyUtil supplies. "classi"
                        // is fixed at "0" here, and the content is sent trimmed.
                        JSONObject jsonObject=VolleyUtil.bodyToken(JobWantActivity.this);
                        jsonObject.put("classi","0");
                        jsonObject.put("category",typeid);
                        jsonObject.put("content",content.getText().toString().trim());
                        jsonObject.put("city",city);

                        jobWantPresenter.release(JobWantActivity.this,jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and non-null data. A cancelled picker leaves the
        // previous id and label in place.
        if (requestCode==1001) {
            if (resultCode==RESULT_OK){
                if (data!=null){
                    city=data.getStringExtra("test");
                    cityText.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode==1002) {
            if (resultCode==RESULT_OK){
                if (data!=null){
                    typeid=data.getStringExtra("test");
                    typeText.setText(data.getStringExtra("name"));
                }
            }
        }

    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        jobWantPresenter = new JobWantPresenter();
        if (jobWantPresenter != null)jobWantPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jobWantPresenter != null)jobWantPresenter.detachView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_want;
    }
}
