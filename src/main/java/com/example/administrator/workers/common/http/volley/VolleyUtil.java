/*
 * Starts each request body as a fresh JSON object holding the stored user's token, or as an empty
 * object when nobody is logged in.
 */
package com.example.administrator.workers.common.http.volley;

import android.content.Context;

import com.example.administrator.workers.common.util.UserBean;
import com.example.administrator.workers.common.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtil {

    //新的请求体，已登录时带上 token
    public static JSONObject bodyToken(Context context) {
        JSONObject jsonObject = new JSONObject();
        UserBean user = UserInfoUtil.getInstance().getUser(context);
        if (user != null) {
            try {
                // org.json drops the key when the value is null, so a logged-in user without a
                // token also gets an empty body.
                jsonObject.put("token", user.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
