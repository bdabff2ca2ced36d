/*
 * Search screen that takes a keyword, saves it to the stored search history and opens
 * SearchJobBackListActivity with the keyword and the type extra this screen was started with. A
 * keyword is sent with the keyboard's search action, or by tapping one of up to three history
 * tags. The tags are rebuilt in onResume each time the screen shows, so a keyword saved on the way
 * out appears when the user comes back. initView binds the views and initData wires the listeners.
 */
package com.example.administrator.workers.worker.rent_car;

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
import com.example.administrator.workers.common.util.HistoryUtil;
import com.example.administrator.workers.worker.job_want.SearchJobBackListActivity;
import com.example.administrator.workers.worker.job_want.adapter.SearchAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCarActivity extends BaseActivity {
    @InjectView(R.id.history)
    TagFlowLayout history;
    @InjectView(R.id.key)
    EditText key;
    @InjectView(R.id.search)
    TextView search;
    @InjectView(R.id.clear)
    ImageView clear;
    /**
     * Read from the starting intent and passed on unchanged to the results screen; it is null when
     * the caller set no "type" extra.
     */
    private String type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        setText6_0();
        ConstantUtil.searchDelete(key,clear);
        type=getIntent().getStringExtra("type");
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is handled and consumed; any other editor action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Whitespace-only input counts as empty, so "   " shows the empty-search hint
                    // and opens nothing. Otherwise the trimmed text is what gets saved and sent,
                    // so " crane " becomes "crane".
                    if(!TextUtils.isEmpty(key.getText().toString().trim())){
                        HistoryUtil.getInstance(SearchCarActivity.this).addSearchHistory(key.getText().toString().trim());
                        Intent intent = new Intent();
                        intent.putExtra("key",key.getText().toString().trim());
                        intent.putExtra("type",type);
                        intent.setClass(SearchCarActivity.this, SearchJobBackListActivity.class);
                        startActivity(intent);
                    }else{
                        HintUtil.searchnull(SearchCarActivity.this);
                    }
                    // Returns true even for an empty keyword, so the search action is consumed
                    // whether or not a search starts.
                    flag = true;
                }
                return flag;
            }
        });
        // Tapping this view closes the screen without searching. Searches start only from the
        // keyboard action or from a history tag.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Builds the tag list from the first entries of the stored history, at most three of them:
     * five saved entries give tags for entries 0 to 2, and two entries give both. Each tag is a
     * MyEntity with type 1 that holds the entry's text.
     */
    public void setHistorySearch(){
        final List<MyEntity> historySearchList = new ArrayList<>();
        if(HistoryUtil.getInstance(this).getSearchHistory().size()>3){
            for(int i = 0; i < 3; i++){
                MyEntity searchCategoryPersionNewBean = new MyEntity();
                searchCategoryPersionNewBean.setType(1);
                searchCategoryPersionNewBean.setText(HistoryUtil.getInstance(this).getSearchHistory().get(i));
                historySearchList.add(searchCategoryPersionNewBean);
            }
        }else{
            for(int i = 0; i < HistoryUtil.getInstance(this).getSearchHistory().size(); i++){
                MyEntity searchCategoryPersionNewBean = new MyEntity();
                searchCategoryPersionNewBean.setType(1);
                searchCategoryPersionNewBean.setText(HistoryUtil.getInstance(this).getSearchHistory().get(i));
                historySearchList.add(searchCategoryPersionNewBean);
            }
        }
        // The list is captured by the click listener below, so a tag's position maps straight back
        // to its text.
        SearchAdapter wxTagAdapter = new SearchAdapter(this,historySearchList);
        history.setAdapter(wxTagAdapter);
        history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                // A tapped tag is saved to the history again before the results screen opens, just
                // as a typed keyword is.
                HistoryUtil.getInstance(SearchCarActivity.this).addSearchHistory(historySearchList.get(position).getText());
                intent.putExtra("key", historySearchList.get(position).getText());
                intent.putExtra("type",type);
                intent.setClass(SearchCarActivity.this, SearchJobBackListActivity.class);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        // The fields marked with InjectView stay null until this runs.
        ButterKnife.inject(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here refreshes the tags after a search started from this screen has added to
        // the history.
        setHistorySearch();
    }
}
