/*
 * A keyword search entry screen. The user either types a keyword and presses the keyboard's search
 * key, or taps one of the recent keywords shown as tags. Both paths save the keyword to the shared
 * search history and open SearchJobBackListActivity, passing it "key" and the unchanged "type"
 * extra. The tags are rebuilt in onResume, so a keyword saved before leaving shows up on return.
 */
package com.example.administrator.workers.worker.job_want;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.util.ConstantUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.common.util.ShareHistoryUtil;
import com.example.administrator.workers.worker.job_want.adapter.SearchAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchJobActivity extends BaseActivity {
    @InjectView(R.id.history)
    TagFlowLayout history;
    @InjectView(R.id.key)
    EditText key;
    @InjectView(R.id.search)
    TextView search;
    @InjectView(R.id.clear)
    ImageView clear;
    private String type;
    @Override
    protected void initData() {
        setText6_0();
        ConstantUtil.searchDelete(key,clear);
        // Passed on unchanged to the results screen and is null when the opener sent no "type".
        type = getIntent().getStringExtra("type");
        key.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if(!TextUtils.isEmpty(key.getText().toString().trim())){
                        // The keyword is saved before the results screen starts, so the history
                        // already contains it when this screen resumes.
                        ShareHistoryUtil.getInstance(SearchJobActivity.this).addSearchHistory(key.getText().toString().trim());
                        Intent intent = new Intent();
                        intent.putExtra("key",key.getText().toString().trim());
                        intent.putExtra("type",type);
                        intent.setClass(SearchJobActivity.this,SearchJobBackListActivity.class);
                        startActivity(intent);
                    }else{
                        HintUtil.searchnull(SearchJobActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This view closes the screen and does not run a search.
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than once in initData picks up keywords added while this screen
        // was in the background.
        setHistorySearch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    /**
     * Shows at most the first three history entries, each as a type-1 MyEntity. With five saved
     * keywords, entries 0, 1 and 2 appear. With two, both appear, and with none the tag layout is
     * empty.
     */
    public void setHistorySearch(){
        final List<MyEntity> historySearchList = new ArrayList<>();
        if(ShareHistoryUtil.getInstance(this).getSearchHistory().size()>3){
            for(int i=0;i<3;i++){
                MyEntity entity = new MyEntity();
                entity.setType(1);
                entity.setText(ShareHistoryUtil.getInstance(this).getSearchHistory().get(i));
                historySearchList.add(entity);
            }
        }else{
            for(int i=0;i< ShareHistoryUtil.getInstance(this).getSearchHistory().size();i++){
                MyEntity entity = new MyEntity();
                entity.setType(1);
                entity.setText(ShareHistoryUtil.getInstance(this).getSearchHistory().get(i));
                historySearchList.add(entity);
            }
        }
        SearchAdapter searchAdapter = new SearchAdapter(this, historySearchList);
        history.setAdapter(searchAdapter);
        // historySearchList is the list the adapter shows, so a tag's position indexes the keyword
        // that was tapped.
        history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                // Tapping a tag saves that keyword to history again before opening the results
                // screen.
                ShareHistoryUtil.getInstance(SearchJobActivity.this).addSearchHistory(historySearchList.get(position).getText());
                intent.putExtra("key",historySearchList.get(position).getText());
                intent.putExtra("type",type);
                intent.setClass(SearchJobActivity.this,SearchJobBackListActivity.class);
                startActivity(intent);
                return false;
            }
        });
    }
}
