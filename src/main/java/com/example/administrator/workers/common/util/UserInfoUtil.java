/*
 * Stores one user in the preferences file user behind a login flag. setUser wipes the file and,
 * for a non-null user, writes the flag and each field; getUser returns null unless the flag is
 * set, else a fresh UserBean from the stored keys.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user in SharedPreferences; getUser gives null when nobody is logged in.
 */
public class UserInfoUtil {
    private static final UserInfoUtil instance = new UserInfoUtil();

    public static UserInfoUtil getInstance() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public UserBean getUser(Context context) {
        SharedPreferences sp = preferences(context);
        // The flag alone decides; logout clears the whole file, so it reads false.
        if (!sp.getBoolean("login", false)) {
            return null;
        }
        UserBean user = new UserBean();
        user.setToken(sp.getString("token", null));
        user.setUid(sp.getString("uid", null));
        user.setProvinceId(sp.getString("provinceId", null));
        user.setsProvinceId(sp.getString("sProvinceId", null));
        user.setScityId(sp.getString("scityId", null));
        user.setsCityName(sp.getString("sCityName", null));
        user.setNickname(sp.getString("nickname", null));
        // Read from path, matching what setUser writes.
        user.setMobile(sp.getString("path", null));
        return user;
    }

    //null 表示退出登录
    public void setUser(UserBean user, Context context) {
        // clear() first so no key from an earlier user survives; a null field is removed rather
        // than stored, as putString with null acts as remove.
        SharedPreferences.Editor editor = preferences(context).edit().clear();
        if (user != null) {
            editor.putBoolean("login", true)
                    .putString("token", user.getToken())
                    .putString("uid", user.getUid())
                    .putString("provinceId", user.getProvinceId())
                    .putString("sProvinceId", user.getsProvinceId())
                    .putString("scityId", user.getScityId())
                    .putString("sCityName", user.getsCityName())
                    .putString("nickname", user.getNickname())
                    .putString("path", user.getMobile());
        }
        // commit writes synchronously, so a getUser right after sees the new user.
        editor.commit();
    }
}
