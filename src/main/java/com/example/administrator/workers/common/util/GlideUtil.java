/*
 * Loads a URL into an ImageView with one drawable shown both while loading and on failure: the
 * caller's for image, morentoux for glideLoader.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.administrator.workers.R;

public class GlideUtil {
    //加载图片,加载中和失败时显示placeholder
    public static void image(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    //加载头像,默认头像morentoux
    public static void glideLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.morentoux).error(R.drawable.morentoux).into(imageView);
    }
}
