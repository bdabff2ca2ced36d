/*
 * Lets a user publish a rental request by picking a city through LocationActivity, picking a
 * vehicle category through CarChooseTypeActivity, typing the request text, and tapping add to send
 * it. Picked values come back in onActivityResult under request codes 1001 and 1002, are stored in
 * city and typeid, and are later checked by the add handler and copied into the JSON body.
 * initData uses the views and the presenter that initView sets up, so initView has to have run
 * first. Sending goes through UseCarPresenter under the request tag "release", and onStop cancels
 * every queued request carrying that tag.
 */
package com.example.administrator.workers.worker.use_car;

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
import com.example.administrator.workers.worker.job_want.LocationActivity;
import com.example.administrator.workers.worker.rent_car.CarChooseTypeActivity;
import com.example.administrator.workers.worker.use_car.presenter.UseCarPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我要租用  租用信息发布
 */

public class UserCarActivity extends BaseActivity {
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
    /**
     * Null until initData fills it from the stored user, then replaced by the "test" extra of each
     * successful city pick.
     */
    private String city;
    /**
     * Defaults to "1", so the empty-type check in the add handler passes even if the type picker
     * is never opened.
     */
    private String typeid="1";
    private UseCarPresenter useCarPresenter;
    protected void onStop() {
        super.onStop();

        // Cancels queued publish requests tagged "release" when the screen stops.
        MutualApplication.getRequestQueue().cancelAll("release");
    }
    protected void initData() {
        setText6_0();
        // The city value is seeded from the stored user's uid, while the label shows the nickname.
        // Both are replaced once a location is picked.
        city= UserInfoUtil.getInstance().getUser(this).getUid();
        cityText.setText(UserInfoUtil.getInstance().getUser(this).getNickname());
        setTitle("我要租用");
        address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // LocationActivity is started with type "8", and its answer comes back in
                // onActivityResult under request code 1001.
                intent.putExtra("type", "8");
                intent.setClass(UserCarActivity.this, LocationActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        choose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", "0");
                intent.setClass(UserCarActivity.this, CarChooseTypeActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: city, then type, then content. Only the first one that
                // fails shows a toast. For example, with a city and type set but blank content,
                // the content prompt appears and nothing is sent.
                if (city.isEmpty()){
                ToastUtil.getInstance(UserCarActivity.this).setMessage("请选择城市!");
                }  else if (typeid.isEmpty()){
                    ToastUtil.getInstance(UserCarActivity.this).setMessage("请选择租用类型!");
    }                else if (content.getText().toString().trim().isEmpty()){
                    ToastUtil.getInstance(UserCarActivity.this).setMessage("请填写租用内容!");
                } else {
                // Timer5 gets 5000 and 1000 along with the add view and its current text. It is
                // started before the body is built, so it runs even if building the JSON fails
                // below.
                Timer5 timer5=new Timer5(5000,1000,add,add.getText().toString());
                timer5.start();
                try {
                    // The body starts from bodyToken's object, then gets classi "2", the category,
                    // the trimmed content and the city. A JSONException stops the send and is only
                    // printed.
                    JSONObject jsonObject= VolleyUtil.bodyToken(UserCarActivity.this);
                    jsonObject.put("classi","2");
                    jsonObject.put("category",typeid);
                    jsonObject.put("content",content.getText().toString().trim());
                    jsonObject.put("city",city);
                    useCarPresenter.release(UserCarActivity.this,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }}
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // State changes only for RESULT_OK with non-null data. A cancelled pick keeps the previous
        // city or type and its label.
        if (requestCode==1001){
            if (resultCode == RESULT_OK){
                if (data!=null) {
                    city=data.getStringExtra("test");
                    cityText.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode==1002){
            if (resultCode == RESULT_OK){
                if (data!=null) {
                   typeid=data.getStringExtra("test");
                    typeText.setText(data.getStringExtra("name"));
                }
            }

        }
    }

    protected void initView() {
        // Fills the annotated fields through the view injector, so initData can use them.
        ButterKnife.inject(this);
        useCarPresenter = new UseCarPresenter();
        if (useCarPresenter != null) {
            useCarPresenter.attachView(this);
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this activity, pairing the attachView call made in initView.
        if (useCarPresenter != null) {
            useCarPresenter.detachView();
        }
    }
    protected int getLayoutId() {
        return R.layout.activity_user_car;
    }
}
