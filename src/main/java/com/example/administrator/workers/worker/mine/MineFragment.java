/*
 * Personal-centre tab. After initView finds the views, initData builds the contact popup and wires
 * each row to its screen or to the popup. It then asks the presenter for the user's profile, or
 * opens login when no user is stored. The same login check and profile request repeat in onResume
 * and whenever the fragment is shown again. setData fills the header from a profile JSON object
 * and saves the returned mobile into the stored user. The contact number is held in two text
 * views, one on the page and one in the popup, and the dial button reads the page's one.
 */
package com.example.administrator.workers.worker.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseFragment;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.GlideUtil;
import com.example.administrator.workers.common.util.StatusBarUtil;
import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;
import com.example.administrator.workers.worker.login.LoginActivity;
import com.example.administrator.workers.worker.mine.presenter.MineTabPresenter;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment {
    private LinearLayout Editingmaterials;
    private LinearLayout setting;
    private LinearLayout Rechargemember;
    private LinearLayout message;
    private LinearLayout share;
    private LinearLayout customer;
    private LinearLayout send;
    private TextView phone;
    /**
     * Created once in init and reused by every popupWindowShow call.
     */
    private PopupWindow popupWindow;
    private ImageView head_img;
    private ImageView member;
    private TextView user_name;
    private TextView sex;
    private TextView expire_date;
    /**
     * The popup's copy of the contact number; it is assigned only in init, so setData relies on
     * initData having run.
     */
    private TextView phonetext;
    private MineTabPresenter mineTabPresenter;
    private View popupWindowView;

    @Override
    protected void initData() {
        StatusBarUtil.StatusBarDarkMode(getActivity());
        // Builds the popup first, so the customer row's click has a window to show.
        init();
        Editingmaterials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(getActivity(), PersonalDataActivity.class));
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SettingActivity.class));
            }
        });
        Rechargemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RechargeMemberActivity.class));
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SharingPromotionActivity.class));
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowShow();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineReleaseActivity.class));
            }
        });
        // With a stored user the profile is requested using the token body; without one the login
        // screen opens instead.
        if (UserInfoUtil.getInstance().getUser(getContext())!=null){
            mineTabPresenter.user(getContext(), VolleyUtil.bodyToken(getContext()));
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    public void setData(JSONObject data){
        GlideUtil.glideLoader(getContext(), Status.textnull(data,"head_img"),head_img);
        // Only the exact string "0" counts as non-member; any other value, including an empty one,
        // shows the member icon and expiry date.
        if ("0".equals(Status.textnull(data,"is_member"))){
            member.setImageResource(R.drawable.huangguanhui);
            expire_date.setText("您还不是会员");
        }else {
            member.setImageResource(R.drawable.huangguan);
            expire_date.setText("会员到期时间："+Status.textnull(data,"expire_date"));
        }
        user_name.setText(Status.textnull(data,"user_name"));
        sex.setText(Status.textnull(data,"sex"));
        phone.setText(Status.textnull(data,"con_hot"));
        phonetext.setText(Status.textnull(data,"con_hot"));
        // Reads the stored user, copies in the mobile from the response and saves it back, so
        // later reads of the stored user see the new number.
        UserBean userBean = UserInfoUtil.getInstance().getUser(getContext());
        userBean.setMobile(Status.textnull(data,"mobile"));
        UserInfoUtil.getInstance().setUser(userBean, getContext());
    }

    //显示PopupWindow的方法
    public void popupWindowShow() {
        // Dims the whole activity window to 60% opacity while the popup is up; the dismiss
        // listener below sets it back to full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        //设置填充背景，点击其他区域时退出PopupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置焦点
        popupWindow.setFocusable(true);
        //刷新状态
        popupWindow.update();
        //监听取消事件，恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        //在顶部显示
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
    /**
     * Inflates the popup layout and makes it fill the screen. The popup's number view is seeded
     * with the page's current number text, and setData later writes to both views.
     */
    private void init() {
        //初始化布局
        popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.view_popup_phone, null);
        //初始化PopupWindow 1.布局 2.宽度 3.高度 4.是否获取焦点
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //按钮点击事件
        TextView confirm = (TextView) popupWindowView.findViewById(R.id.confirm);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);
        phonetext = (TextView) popupWindowView.findViewById(R.id.phone);
        phonetext.setText(phone.getText().toString());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the page's number filled in, trimmed of
                // spaces, and leaves placing the call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
        // Cancels any queued requests tagged "user" when the fragment stops.
        MutualApplication.getRequestQueue().cancelAll("user");
    }

    @Override
    protected void initView( LayoutInflater inflater, View view) {
        Editingmaterials = (LinearLayout)view.findViewById(R.id.Editingmaterials);
        setting = (LinearLayout)view.findViewById(R.id.setting);
        Rechargemember = (LinearLayout)view.findViewById(R.id.Rechargemember);
        message = (LinearLayout)view.findViewById(R.id.message);
        share = (LinearLayout)view.findViewById(R.id.share);
        customer = (LinearLayout)view.findViewById(R.id.customer);
        send = (LinearLayout)view.findViewById(R.id.send);
        // This is the page's contact number view. The popup has a separate view under the same id,
        // which init looks up in the popup layout.
        phone = (TextView)view.findViewById(R.id.phone);
        head_img = (ImageView)view.findViewById(R.id.head_img);
        member = (ImageView)view.findViewById(R.id.member);
        user_name = (TextView)view.findViewById(R.id.user_name);
        sex = (TextView)view.findViewById(R.id.sex);
        expire_date = (TextView)view.findViewById(R.id.expire_date);
        // The presenter is attached here, after the views are found, and detached in onDestroy.
        mineTabPresenter = new MineTabPresenter();
        if (mineTabPresenter != null) {
            mineTabPresenter.attachView(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mineTabPresenter != null) {
            mineTabPresenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarDarkMode(getActivity());
        // Repeats the login check and profile request each time the fragment resumes, so coming
        // back from the edit or recharge screens requests the profile again.
        if (UserInfoUtil.getInstance().getUser(getContext())!=null){
            mineTabPresenter.user(getContext(), VolleyUtil.bodyToken(getContext()));
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts only when the fragment becomes visible again after being hidden, refreshing the
        // status bar and the profile the same way.
        if (!hidden){
            StatusBarUtil.StatusBarDarkMode(getActivity());
            if (UserInfoUtil.getInstance().getUser(getContext())!=null){
                mineTabPresenter.user(getContext(), VolleyUtil.bodyToken(getContext()));
            }else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }
}
