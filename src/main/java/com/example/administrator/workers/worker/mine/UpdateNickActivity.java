/*
 * Edits the user's nickname. initData fills the field from the nick intent extra and limits which
 * characters can be typed. On submit it sends the trimmed name with the token body through
 * NickPresenter. initView creates and attaches the presenter that the click handler uses, so
 * initView must run first. success shows a message through ToastFinishUtil, onStop cancels
 * requests tagged updname, and onDestroy detaches the presenter.
 */
package com.example.administrator.workers.worker.mine;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.toast.ToastFinishUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.worker.mine.presenter.NickPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickActivity extends BaseActivity {

    @InjectView(R.id.head_button)
    TextView head_button;
    @InjectView(R.id.text)
    EditText text;
    /**
     * Replaced in initData by the nick extra, which is null when the intent lacks it.
     * setText(null) then shows an empty field.
     */
    private String nick = "";
    private NickPresenter nickPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nick;
    }



    @Override
    protected void initData() {
        setText6_0();
        nick = getIntent().getStringExtra("nick");
        // The text is filled before the filter is installed, so the character rule does not apply
        // to the initial nick. Only later input is checked.
        text.setText(nick);
        head_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of 1 to 8 characters is sent. Empty or longer input shows the length
                // message and nothing is sent.
                if(text.getText().toString().length()>0&&text.getText().toString().length()<=8){
                    try {
                        JSONObject jsonObject = VolleyUtil.bodyToken(UpdateNickActivity.this);
                        // The value sent is trimmed, but the length check above counts the
                        // untrimmed text.
                        if(!text.getText().toString().isEmpty()){
                            jsonObject.put("name", text.getText().toString().trim());
                        }
                        // The token body comes from VolleyUtil.bodyToken, with the name added to
                        // it.
                        nickPresenter.updname(UpdateNickActivity.this, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtil.getInstance(UpdateNickActivity.this).setMessage("昵称长度1-8位");
                }
            }
        });

        // 只允许字母、数字、下划线和连字符
        text.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks each inserted character. One character that is not a letter, digit,
                // underscore or hyphen makes the method return "" and drop the whole insertion.
                // For example, pasting "ab c" inserts nothing. Returning null keeps the input as
                // typed. isLetterOrDigit accepts Unicode letters, so Chinese characters pass.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("_")
                            && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    /**
     * Only shows the success message. The new name is not written to any local user record here.
     */
    public void success() {
        ToastFinishUtil.getInstance(this).setMessage("修改成功!");
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests tagged updname on the shared queue once the screen stops.
        MutualApplication.getRequestQueue().cancelAll("updname");
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        nickPresenter = new NickPresenter();
        if (nickPresenter != null) {
            nickPresenter.attachView(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nickPresenter != null) {
            nickPresenter.detachView();
        }
    }
}
