/*
 * Profile editing screen that shows the avatar, name, mobile, a city text and a two-icon sex
 * choice, and sends changes through PersonalDataPresenter. onResume requests the user record, and
 * setData fills the views from such a record. Tapping an icon sends a sex update, and updsex(int)
 * switches the icons. A city picked in CityActivity comes back through onActivityResult and is
 * stored by updcity. Avatar and name edits open their own activities, and each resume requests the
 * record again.
 */
package com.example.administrator.workers.worker.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.CityActivity;
import com.example.administrator.workers.worker.mine.presenter.PersonalDataPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity {


    private PersonalDataPresenter personalDataPresenter;

    @InjectView(R.id.head_image)
    ImageView head_image;
    @InjectView(R.id.nick)
    LinearLayout nick;
    @InjectView(R.id.nan)
    ImageView nan;
    @InjectView(R.id.nv)
    ImageView nv;
    @InjectView(R.id.address)
    LinearLayout address;
    @InjectView(R.id.cityText)
    TextView cityText;
    @InjectView(R.id.mobile)
    TextView mobile;
    @InjectView(R.id.user_name)
    TextView user_name;
    @Override
    protected void onStop() {
        super.onStop();
        // Pending profile, sex and city requests tagged with these names are cancelled when the
        // screen stops, so no response reaches it afterwards.
        MutualApplication.getRequestQueue().cancelAll("userS");
        MutualApplication.getRequestQueue().cancelAll("updsex");
        MutualApplication.getRequestQueue().cancelAll("updcity");
    }
    @Override
    protected void initData() {
        setText6_0();
        setTitle("编辑资料");
        head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalDataActivity.this, UploadHeadActivity.class);
                startActivity(intent);
            }
        });
        nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Passes the name currently shown, trimmed, as the nick extra.
                intent.putExtra("nick", user_name.getText().toString().trim());
                intent.setClass(PersonalDataActivity.this, UpdateNickActivity.class);
                startActivity(intent);
            }
        });
        // Both icons send the token body plus a sex value. The int passed with it follows updsex's
        // mapping, where 1 selects nan and 0 selects nv.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(PersonalDataActivity.this);
                    jsonObject.put("sex", "1");
                    personalDataPresenter.updsex(PersonalDataActivity.this, jsonObject, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = VolleyUtil.bodyToken(PersonalDataActivity.this);
                    jsonObject.put("sex", "0");
                    personalDataPresenter.updsex(PersonalDataActivity.this, jsonObject, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.start(PersonalDataActivity.this, false);
            }
        });
    }

    /**
     * nv shows as selected only when the sex field equals the literal tested here; any other value
     * selects nan. cityText is read from the stored user's nickname field, not from jsonObject,
     * and updcity writes the chosen city name into that same field.
     */
    public void setData(JSONObject jsonObject) {
        GlideUtil.glideLoader(this, Status.textnull(jsonObject, "head_img"), head_image);
        if ("女".equals(Status.textnull(jsonObject, "sex"))) {
            nan.setImageResource(R.drawable.weixuanzhong);
            nv.setImageResource(R.drawable.xuanzhong);
        } else {
            nan.setImageResource(R.drawable.xuanzhong);
            nv.setImageResource(R.drawable.weixuanzhong);
        }
        cityText.setText(UserInfoUtil.getInstance().getUser(this).getNickname());
        mobile.setText(Status.textnull(jsonObject, "mobile"));
        user_name.setText(Status.textnull(jsonObject, "user_name"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with RESULT_OK. A missing cityId reads as -1. The id goes
        // into the body as a number and to the presenter as a string, together with the picked
        // name.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                JSONObject jsonObject = VolleyUtil.bodyToken(this);
                jsonObject.put("city", data.getIntExtra("cityId", -1));
                personalDataPresenter.updcity(this,jsonObject,data.getStringExtra("name"),data.getIntExtra("cityId", -1) + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Matches setData's icon choice: 0 selects nv, and any other value selects nan.
     */
    public void updsex(int type){
        if (type == 0) {
            nan.setImageResource(R.drawable.weixuanzhong);
            nv.setImageResource(R.drawable.xuanzhong);
        } else {
            nan.setImageResource(R.drawable.xuanzhong);
            nv.setImageResource(R.drawable.weixuanzhong);
        }
    }

    /**
     * Saves the city name into the stored user's nickname and its id into uid, which setData later
     * reads back into cityText. The name is then shown at once.
     */
    public void updcity(String updcity,String id){
        UserBean bean = UserInfoUtil.getInstance().getUser(PersonalDataActivity.this);
        bean.setNickname(updcity);
        bean.setUid(id);
        UserInfoUtil.getInstance().setUser(bean, PersonalDataActivity.this);
        cityText.setText(updcity);
    }

    @Override
    protected void initView() {
        butterknife.ButterKnife.inject(this);
        personalDataPresenter = new PersonalDataPresenter();
        // Created and attached here. onResume and the click handlers call it without a null check,
        // so it must exist before they run.
        if (personalDataPresenter!=null) personalDataPresenter.attachView(PersonalDataActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches so the presenter no longer refers to this activity.
        if (personalDataPresenter!=null) personalDataPresenter.detachView();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Requests the user record with the token body every time the screen resumes.
        personalDataPresenter.user(PersonalDataActivity.this,VolleyUtil.bodyToken(PersonalDataActivity.this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

}
