/*
 * Binds UploadHeadActivity's head_button and head_img fields to views looked up by id through
 * ButterKnife's Finder, which fails if either view is absent. reset sets both fields back to null.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UploadHeadActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final UploadHeadActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.head_button, "field \'head_button\'");
        target.head_button = (TextView) view;
        view = finder.findRequiredView(source, R.id.head_img, "field \'head_img\'");
        target.head_img = (ImageView) view;
    }

    public static void reset(UploadHeadActivity target)
    {
        target.head_button = null;
        target.head_img = null;
    }
}
