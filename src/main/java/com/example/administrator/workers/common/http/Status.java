/*
 * Reads fields from JSON server replies and turns the reply code into outcomes. status and fail
 * read fields through text or textnull, which give a fallback string for a missing key instead of
 * throwing. jsonArray and object return null for a missing or mismatched key, so callers must
 * check for null.
 */
package com.example.administrator.workers.common.http;

import android.app.Activity;
import android.content.Context;

import com.example.administrator.workers.common.toast.ToastLoginUtil;
import com.example.administrator.workers.common.toast.ToastUtil;
import com.example.administrator.workers.common.util.UserInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */

public class Status {

    //code 为 200 时表示成功
    public static boolean status(JSONObject object) {
        // A missing code comes back as the text null, so the check returns false rather than
        // throwing; a null object still throws NullPointerException, since only JSONException is
        // caught.
        String code = "" + text(object, "code");
        if ("200".equals(code)) {
            return true;
        } else {
            return false;
        }
    }

    //解析data里的属性，缺失时返回 "null"
    public static String text(JSONObject object, String id) {
        String data = null;
        try {
            data = object.getString(id);
        } catch (JSONException e) {
            // Joining the null reference with an empty string gives the four-letter text null,
            // which is where this fallback comes from.
            data = data + "";
        }
        return data;
    }

    //解析data里的属性，缺失时返回空串
    public static String textnull(JSONObject object, String id) {
        String data = "";
        try {
            data = object.getString(id);
        } catch (JSONException e) {
            data = data + "";
        }
        return data;
    }

    //解析data里的属性对象数组
    public static JSONArray jsonArray(JSONObject jsonObject, String table) {
        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray(table);
        } catch (JSONException e) {
        }
        return array;
    }

    //解析data里的属性对象
    public static JSONObject object(JSONObject jsonObject, String table) {
        JSONObject object = null;
        try {
            object = jsonObject.getJSONObject(table);
        } catch (JSONException e) {
        }
        return object;
    }

    //code 为 016 时返回 true
    public static boolean userNull(JSONObject object) {
        try {
            // The code must be exactly the text 016; a missing code prints the stack trace and
            // falls through to false.
            if ("016".equals(object.getString("code"))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //处理失败结果：201、198、199 清除用户并提示登录，其余只提示消息
    public static boolean fail(Context context, JSONObject object) {
        if ("201".equals("" + textnull(object, "code")) ||
                "198".equals("" + textnull(object, "code")) ||
                "199".equals("" + textnull(object, "code"))) {
            UserInfoUtil.getInstance().setUser(null, context);
            // Casts the context to Activity, so any other Context fails here with
            // ClassCastException; the user is cleared first, and a missing msg shows as an empty
            // message.
            ToastLoginUtil.getInstance((Activity) context).setMessage(textnull(object, "msg"));
        } else {
            // This branch reads msg with text, so a missing msg shows the word null.
            ToastUtil.getInstance(context).setMessage("" + text(object, "msg"));
        }
        return false;
    }
}
