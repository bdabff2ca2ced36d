/*
 * Behaves like HistoryUtil on its own preferences file with its own singleton, so the two
 * histories stay apart.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;

/**
 * 搜索历史(工作),和HistoryUtil一样,另存一份.
 */
public class ShareHistoryUtil extends HistoryUtil {
    private static ShareHistoryUtil instance;

    private ShareHistoryUtil(Context context) {
        super(context, "share_search_history");
    }

    public static synchronized ShareHistoryUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHistoryUtil(context);
        }
        return instance;
    }
}
