/*
 * A shared static tab marker plus two helpers: one masks 11-character phone numbers, one links a
 * clear icon to a search box.
 */
package com.example.administrator.workers.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class ConstantUtil {
    //MainActivity 返回时要切换到的底部标签（见 MainActivity.onResume）
    public static String tiao;

    //手机号中间四位打码：138****1234
    public static String mobPhone(String mobile) {
        // Null and any other length come back unchanged, e.g. a 14-character +86 number.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    //搜索框：有内容时显示清除图标，点击清空
    public static void searchDelete(final EditText key, final ImageView clear) {
        // Set once for the current text because the watcher fires only on later changes;
        // setText("") below triggers it and hides the icon.
        clear.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
        key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                key.setText("");
            }
        });
    }
}
