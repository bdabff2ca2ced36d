/*
 * Lets the user pick a place from a grouped list sent by the server and hands the pick back as an
 * activity result. initView injects the views and attaches a LocationPresenter. initData then
 * reads the "type" extra, wires keyboard search to a filtered request and requests the full list;
 * it uses both the presenter and the injected views, so it needs initView to have run first.
 * setDate fills a group list and a matching index list from the response's "data" object. choose
 * returns the chosen id and name and closes the screen.
 */
package com.example.administrator.workers.worker.job_want;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.administrator.workers.R;
import com.example.administrator.workers.common.base.BaseActivity;
import com.example.administrator.workers.common.base.MutualApplication;
import com.example.administrator.workers.common.http.Status;
import com.example.administrator.workers.common.http.volley.MyEntity;
import com.example.administrator.workers.common.http.volley.VolleyUtil;
import com.example.administrator.workers.common.util.HintUtil;
import com.example.administrator.workers.worker.job_want.adapter.LocationAdapter;
import com.example.administrator.workers.worker.job_want.adapter.LocationRightAdapter;
import com.example.administrator.workers.worker.login.RegisterActivity;
import com.example.administrator.workers.worker.login.presenter.LocationPresenter;
import com.example.administrator.workers.worker.main.MainActivity;
import com.example.administrator.workers.worker.mine.PersonalDataActivity;
import com.example.administrator.workers.worker.recruit.RecruitActivity;
import com.example.administrator.workers.worker.rent_car.RentCarActivity;
import com.example.administrator.workers.worker.use_car.UserCarActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity {
    @InjectView(R.id.listView1)
    ListView listView1;
    @InjectView(R.id.listView2)
    ListView listView2;
    @InjectView(R.id.unclick)
     LinearLayout unclick;
    @InjectView(R.id.key)
     EditText key;
    /**
     * The string sent by the opening screen; it selects which branch of choose runs, with "0" to
     * "9" recognised.
     */
    private String type ;
    /**
     * Created and attached in initView, detached in onDestroy; initData and the search listener
     * call it in between.
     */
    private LocationPresenter locationPresenter;

    @Override
    protected void initData() {
        setText6_0();
        // A missing extra leaves type null, and then choose returns no result and does not
        // finish.
        type = getIntent().getStringExtra("type");

        key.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true. Any other
                // action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // The emptiness check and the value sent are both on the trimmed text.
                    if(!TextUtils.isEmpty(key.getText().toString().trim())){
                        JSONObject jsonObject = null;
                        try {
                            // bodyToken supplies the base request body, and the trimmed keyword is
                            // added under "key" before the search request goes out.
                            jsonObject = VolleyUtil.bodyToken(LocationActivity.this);
                            jsonObject.put("key",key.getText().toString().trim());
                            locationPresenter.search(LocationActivity.this,jsonObject);
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Empty or all-space input sends no request and only shows the
                        // empty-search hint.
                        HintUtil.searchnull(LocationActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        unclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallows clicks so they don't reach views underneath
            }
        });
        // The first request carries no "key", so it loads the unfiltered list.
        locationPresenter.city(this,VolleyUtil.bodyToken(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops queued requests tagged "city" and "city_ser" from the shared queue, so their
        // callbacks do not run against a stopped screen.
        MutualApplication.getRequestQueue().cancelAll("city");
        MutualApplication.getRequestQueue().cancelAll("city_ser");
    }

    /**
     * Every key of the "data" object becomes one group: a MyEntity whose path is the key and whose
     * list holds the objects in that key's array. The same key is also added to keys in the same
     * loop pass. For example, data {"A":[a1,a2],"B":[b1]} gives the groups A(a1,a2) and B(b1) and
     * the index list [A, B]. If getJSONArray throws for a key, that key's group is skipped after
     * the key is already added.
     */
    public void setDate(JSONObject jsonObject){
        List<MyEntity> jsonObjectList = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        JSONObject data = Status.object(jsonObject, "data");
        Iterator<String> iterator = data.keys();
        while(iterator.hasNext()){
            String key= iterator.next();
            MyEntity entity = new MyEntity();
            entity.setPath(key);
            keys.add(key);
            try {
                JSONArray places =  data.getJSONArray(key);
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (int i = 0 ; i<places.length();i++){
                    jsonObjects.add((JSONObject) places.get(i));
                }
                entity.setJsonObjectList(jsonObjects);
                jsonObjectList.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Adapters are rebuilt on every call, so a search response replaces the whole list instead
        // of adding to it.
        LocationAdapter locationAdapter = new LocationAdapter(this,jsonObjectList);
        listView1.setAdapter(locationAdapter);

        LocationRightAdapter locationRightAdapter = new LocationRightAdapter(this,keys);
        listView2.setAdapter(locationRightAdapter);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index position is used as a listView1 position, which scrolls the
                // group list to the entry built at that same place in the loop.
                listView1.setSelection(position);
            }
        });

    }

    /**
     * All ten branches do the same thing. They put id under "test" and name under "name", set
     * RESULT_OK and finish. The class named in each Intent does not change where the result goes,
     * because setResult delivers it to whichever activity started this one for a result. type
     * holds one value, so at most one branch matches. For example, type "5" returns the pick and
     * closes the screen, while any other type value leaves the screen open with no result set.
     */
    public void choose(String id, String name){

        if("0".equals(type)){
            Intent intent = new Intent(LocationActivity.this, RegisterActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("1".equals(type)){
            Intent intent = new Intent(LocationActivity.this, JobWantActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("2".equals(type)){
            Intent intent = new Intent(LocationActivity.this, MainActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("3".equals(type)){
            Intent intent = new Intent(LocationActivity.this, MainActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("4".equals(type)){
            Intent intent = new Intent(LocationActivity.this, RecruitActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("5".equals(type)){
            Intent intent = new Intent(LocationActivity.this, RentCarActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("6".equals(type) ){
            Intent intent = new Intent(LocationActivity.this, MainActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("7".equals(type)){
            Intent intent = new Intent(LocationActivity.this, MainActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("8".equals(type)){
            Intent intent = new Intent(LocationActivity.this, UserCarActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }
        if("9".equals(type)){
            Intent intent = new Intent(LocationActivity.this, PersonalDataActivity.class);
            intent.putExtra("test",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        // Must run before initData, which calls city and search on this presenter.
        locationPresenter = new LocationPresenter();

        if (locationPresenter != null) {
            locationPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching releases the presenter's link to this activity so later callbacks do not reach
        // a destroyed screen.
        super.onDestroy();
        if (locationPresenter != null) {
            locationPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }
}
