/*
 * Hosts six fragments in one frame layout and switches among them with a radio group of tab
 * buttons. Checking a button runs onCheckedChanged, which hides every fragment already added under
 * its tag, adds or shows the one for that button, and changes which buttons are visible. onResume
 * reads the static ConstantUtil.tiao so that other code can choose which tab opens.
 * onRestoreInstanceState hides the fragments that belong to unchecked buttons. On every switch the
 * fragments are looked up again by their tag strings, not held in fields between calls.
 */
package com.example.administrator.workers.worker.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity1;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.util.ConstantUtil;
import com.example.administrator.workers.worker.home.HomeFragment;
import com.example.administrator.workers.worker.job_want.JobWantFragment;
import com.example.administrator.workers.worker.mine.MineFragment;
import com.example.administrator.workers.worker.recruit.RecruitFragment;
import com.example.administrator.workers.worker.rent_car.RentCarFragment;
import com.example.administrator.workers.worker.use_car.UseCarFragment;

public class MainActivity extends BaseActivity1 implements RadioGroup.OnCheckedChangeListener {
    /**
     * These are the fragment-manager tags, one per fragment, and each is paired with one button in
     * onCheckedChanged (caseTab uses caseFragment for UseCarFragment). The tags must stay
     * distinct, because a lookup by a shared tag would hand back another fragment type and the
     * cast would fail.
     */
    private String homeTag = "homeFragment";
    private String useCarTag = "caseFragment";
    private String rentCarTag = "newsFragment";
    private String jobWantTag = "forumFragment";
    private String mineTag = "mineFragmentTag";
    private String recruitTag="fives";

    /**
     * Reassigned from the fragment manager at the start of every onCheckedChanged, so it only
     * reflects the most recent switch.
     */
    private HomeFragment homeFrag;
    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;
    @InjectView(R.id.homeTab)
    RadioButton homeTab;
    @InjectView(R.id.caseTab)
    RadioButton caseTab;
    @InjectView(R.id.newsTab)
    RadioButton newsTab;
    @InjectView(R.id.forumTab)
    RadioButton forumTab;
    @InjectView(R.id.mineTab)
    RadioButton mineTab;
    @InjectView(R.id.five)
    RadioButton five;
    @Override
    protected void initData() {
        // The listener is set before homeTab is checked, so that the check fires onCheckedChanged
        // and adds the first fragment. Both lines use fields bound in initView, so initView must
        // have run first.
        radioGroup.setOnCheckedChangeListener(this);
        homeTab.setChecked(true);

    }
    @Override
    protected void initView() {
        // Binds the @InjectView fields; until this runs, radioGroup and all the tab buttons are
        // null.
        ButterKnife.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
// The values "1" to "6" select homeTab, caseTab, newsTab, forumTab, five and mineTab. Checking a
// button fires onCheckedChanged; for example, "4" checks forumTab and shows JobWantFragment. Each
// branch resets tiao to "0" so the jump happens once. Any other value, including null, keeps the
// current tab.
if ("5".equals(ConstantUtil.tiao)){
    five.setChecked(true);
    ConstantUtil.tiao="0";
}else if ("4".equals(ConstantUtil.tiao)){
    forumTab.setChecked(true);
    ConstantUtil.tiao="0";
}else if ("3".equals(ConstantUtil.tiao)){
    newsTab.setChecked(true);
    ConstantUtil.tiao="0";
}else if ("2".equals(ConstantUtil.tiao)){
    caseTab.setChecked(true);
    ConstantUtil.tiao="0";
}else if ("1".equals(ConstantUtil.tiao)){
    homeTab.setChecked(true);
    ConstantUtil.tiao="0";
}else if ("6".equals(ConstantUtil.tiao)){
    mineTab.setChecked(true);
    ConstantUtil.tiao="0";
}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All six fragments are looked up by tag on each call. A null result means that fragment
        // has not been added yet.
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        homeFrag = (HomeFragment) fm.findFragmentByTag(homeTag);
        UseCarFragment useCarFrag = (UseCarFragment) fm.findFragmentByTag(useCarTag);
        RentCarFragment rentCarFrag = (RentCarFragment) fm.findFragmentByTag(rentCarTag);
        JobWantFragment jobWantFrag = (JobWantFragment) fm.findFragmentByTag(jobWantTag);
        MineFragment mineFrag = (MineFragment) fm.findFragmentByTag(mineTag);
        RecruitFragment recruitFrag = (RecruitFragment) fm.findFragmentByTag(recruitTag);

        // Every existing fragment is hidden first, so afterwards only the one chosen below is
        // visible. An unrecognised checkedId leaves all of them hidden.
        if (homeFrag != null) {
            ft.hide(homeFrag);
        }
        if(useCarFrag!=null){
            ft.hide(useCarFrag);
        }
        if(rentCarFrag!=null){
            ft.hide(rentCarFrag);
        }
        if(jobWantFrag!=null){
            ft.hide(jobWantFrag);
        }
        if(mineFrag!=null){
            ft.hide(mineFrag);
        }
        if (recruitFrag != null) {
            ft.hide(recruitFrag);
        }

        // Each case adds its fragment under its tag the first time, so that later calls find it.
        // After that it only shows the fragment, keeping the same instance and its state.
        switch (checkedId) {

            case R.id.homeTab:
                if (homeFrag == null) {
                    homeFrag = new HomeFragment();
                    ft.add(R.id.main_activity_frameLayout, homeFrag, homeTag);
                } else {
                    ft.show(homeFrag);
                }
                // The visible buttons change by group. homeTab or mineTab leaves only those two
                // visible. caseTab or newsTab also shows caseTab and newsTab. forumTab or five
                // also shows forumTab and five.
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.GONE);
                newsTab.setVisibility(View.GONE);
                forumTab.setVisibility(View.GONE);
                five.setVisibility(View.GONE);
                break;
            case R.id.caseTab:
                if (useCarFrag == null) {
                    useCarFrag = new UseCarFragment();
                    ft.add(R.id.main_activity_frameLayout, useCarFrag, useCarTag);
                } else {
                    ft.show(useCarFrag);
                }
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.VISIBLE);
                newsTab.setVisibility(View.VISIBLE);
                forumTab.setVisibility(View.GONE);
                five.setVisibility(View.GONE);
                break;
            case R.id.newsTab:
                if (rentCarFrag == null) {
                    rentCarFrag = new RentCarFragment();
                    ft.add(R.id.main_activity_frameLayout, rentCarFrag, rentCarTag);
                } else {
                    ft.show(rentCarFrag);
                }
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.VISIBLE);
                newsTab.setVisibility(View.VISIBLE);
                forumTab.setVisibility(View.GONE);
                five.setVisibility(View.GONE);
                break;
            case R.id.forumTab:
                if (jobWantFrag == null) {
                    jobWantFrag = new JobWantFragment();
                    ft.add(R.id.main_activity_frameLayout, jobWantFrag, jobWantTag);
                } else {
                    ft.show(jobWantFrag);
                }
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.GONE);
                newsTab.setVisibility(View.GONE);
                forumTab.setVisibility(View.VISIBLE);
                five.setVisibility(View.VISIBLE);
                break;

            case R.id.mineTab:
                if (mineFrag == null) {
                    mineFrag = new MineFragment();
                    ft.add(R.id.main_activity_frameLayout, mineFrag, mineTag);
                } else {
                    ft.show(mineFrag);
                }
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.GONE);
                newsTab.setVisibility(View.GONE);
                forumTab.setVisibility(View.GONE);
                five.setVisibility(View.GONE);
                break;
            case R.id.five:
                if (recruitFrag == null) {
                    recruitFrag = new RecruitFragment();
                    ft.add(R.id.main_activity_frameLayout, recruitFrag, recruitTag);
                } else {
                    ft.show(recruitFrag);
                }
                homeTab.setVisibility(View.VISIBLE);
                mineTab.setVisibility(View.VISIBLE);
                caseTab.setVisibility(View.GONE);
                newsTab.setVisibility(View.GONE);
                forumTab.setVisibility(View.VISIBLE);
                five.setVisibility(View.VISIBLE);
                break;

        }

        // A single commit applies the hides and the add or show as one transaction.
        ft.commit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Every child of radioGroup is cast to RadioButton, so the group must hold only radio
        // buttons. Each button's view tag is used as a fragment tag, and a fragment found for an
        // unchecked button is hidden. Each child gets its own transaction, which is committed even
        // when nothing was hidden.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) radioGroup.getChildAt(i);

            FragmentManager fm = this.getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();

            if (fragment != null) {
                if (!mTab.isChecked()) {
                    ft.hide(fragment);
                }
            }
            ft.commit();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls MutualApplication.exit(). Every key, Back included, returns false, and the
        // superclass handler is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MutualApplication.getInstance().exit();
        }
        return false;
    }
}
