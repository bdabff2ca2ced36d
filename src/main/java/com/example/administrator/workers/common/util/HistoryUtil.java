/*
 * Keeps search keys as one JSON array string under history in a preferences file named by the
 * constructor. Adding reads the whole list, moves the key to the front and writes it all back.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史(车辆),最新的在前,不重复,保存在SharedPreferences里.
 */
public class HistoryUtil {
    private static HistoryUtil instance;
    private SharedPreferences sp;

    protected HistoryUtil(Context context, String name) {
        // Application context, so the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized HistoryUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryUtil(context, "search_history");
        }
        return instance;
    }

    public void addSearchHistory(String key) {
        List<String> list = getSearchHistory();
        // [a, b] plus b becomes [b, a]; there is no cap, so the list only grows.
        list.remove(key);
        list.add(0, key);
        sp.edit().putString("history", new JSONArray(list).toString()).apply();
    }

    public List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        try {
            // A missing entry parses as an empty array; unparsable data is logged and gives an
            // empty list.
            JSONArray array = new JSONArray(sp.getString("history", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
