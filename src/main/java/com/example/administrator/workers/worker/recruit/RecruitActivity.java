/*
 * Screen for posting a recruitment notice. It fills in defaults from the stored user and lets the
 * user pick a city and a job type on two other screens. The add button validates the three inputs
 * and hands a JSON body to RecruitPresenter. initView must run before the fields are used, since
 * it binds the views and creates the presenter that the click handler calls. The city and typeid
 * fields are written by initData and onActivityResult and read when the notice is sent.
 */
package com.example.administrator.workers.worker.recruit;

import android.content.Intent;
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
import com.example.administrator.workers.worker.job_want.JobChooseTypeActivity;
import com.example.administrator.workers.worker.job_want.LocationActivity;
import com.example.administrator.workers.worker.recruit.presenter.RecruitPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要招聘
 */
public class RecruitActivity extends BaseActivity{

    @InjectView(R.id.address)
    LinearLayout address;
    @InjectView(R.id.choose)
    LinearLayout choose;
    @InjectView(R.id.cityText)
    TextView cityText;

    @InjectView(R.id.typeText)
    TextView typeText;

    @InjectView(R.id.add)
    TextView add;

    @InjectView(R.id.content)
    EditText content;

    private String city;//城市
    /**
     * typeid starts as "1", which matches the 酒店 label set in initData, so a notice can be sent
     * without visiting the type screen.
     */
    private String typeid = "1";//类型，默认 酒店

    private RecruitPresenter recruitPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recruit;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request in the shared Volley queue that carries the tag "release" once the
        // screen stops.
        MutualApplication.getRequestQueue().cancelAll("release");
    }

    @Override
    protected void initData() {

        setText6_0();

        //发布时 默认为您的城市
        city = UserInfoUtil.getInstance().getUser(RecruitActivity.this).getUid();
        cityText.setText(UserInfoUtil.getInstance().getUser(RecruitActivity.this).getNickname());

        setTitle("我要招聘");

        //默认酒店
        typeText.setText("酒店");

        //选择 城市
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "4");
                intent.setClass(RecruitActivity.this, LocationActivity.class);
                // Request code 1001 marks this as the city pick, and onActivityResult uses it to
                // route the returned extras into city and cityText. LocationActivity receives the
                // extra "type" set to "4".
                startActivityForResult(intent, 1001);
            }
        });
        //选择 类型
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                intent.setClass(RecruitActivity.this, JobChooseTypeActivity.class);
                // Request code 1002 routes the result into typeid and typeText.
                // JobChooseTypeActivity receives "type" set to "1".
                startActivityForResult(intent, 1002);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order city, type, content, and only the first failing one is
                // shown as a toast. Nothing is sent unless all three pass.
                if (city.isEmpty()) {
                    ToastUtil.getInstance(RecruitActivity.this).setMessage("请选择城市!");
                }else if (typeid.isEmpty()) {
                    ToastUtil.getInstance(RecruitActivity.this).setMessage("请选择招聘类型!");
                } else if (content.getText().toString().trim().isEmpty()) {
                    // Content of only spaces counts as empty, as it would be sent trimmed.
                    ToastUtil.getInstance(RecruitActivity.this).setMessage("请填写招聘内容!");
                }else {
                    // The timer is given the add button and its current label, and it is started
                    // before the request body is built.
                    Timer5 timer5 = new Timer5(5000,1000,add,add.getText().toString());
                    timer5.start();
                    // The body starts from VolleyUtil.bodyToken and gains classi "1", the chosen
                    // category id, the trimmed content and the city. If a put throws
                    // JSONException, control jumps to the catch before release, so nothing is sent
                    // and only a stack trace is printed.
                    try {
                        JSONObject jo = VolleyUtil.bodyToken(RecruitActivity.this);
                        jo.put("classi","1");
                        jo.put("category",typeid);
                        jo.put("content",content.getText().toString().trim());
                        jo.put("city",city);

                        recruitPresenter.release(RecruitActivity.this,jo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes read the same extras: "test" holds the id stored in city or typeid,
        // and "name" holds the label shown on screen.
        if (requestCode == 1001) {//选择城市
            // A cancelled pick or a null intent keeps the previous city and label.
            if (resultCode == RESULT_OK) {

                if (data!=null){
                    city = data.getStringExtra("test");
                    cityText.setText(data.getStringExtra("name"));
                }
            }
        }
        else if (requestCode == 1002){//选择类型
            if (resultCode == RESULT_OK) {
                if (data!=null){
                    typeid = data.getStringExtra("test");
                    typeText.setText(data.getStringExtra("name"));
                }
            }
        }
    }

    @Override
    protected void initView() {
        // The view fields stay null until this binding runs, and initData and the click handlers
        // dereference them.
        ButterKnife.inject(this);

        recruitPresenter = new RecruitPresenter();
        if (recruitPresenter!=null){
            recruitPresenter.attachView(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView. The null check covers a destroy that happens before
        // initView has created the presenter.
        if (recruitPresenter!=null){
            recruitPresenter.detachView();
        }
    }

}
