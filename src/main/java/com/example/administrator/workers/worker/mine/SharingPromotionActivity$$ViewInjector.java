/*
 * Binds the four views that SharingPromotionActivity uses, looking each up by id in the given
 * source, and can clear them again. inject finds each required view, casts it to the field's
 * widget type and stores it on the target. reset sets the same four fields back to null so the
 * activity no longer holds the views.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class SharingPromotionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.SharingPromotionActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in source, so if
    // any of these four ids is missing, injection stops at that view.
    view = finder.findRequiredView(source, R.id.RecommendationCode, "field 'RecommendationCode'");
    target.RecommendationCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_invite, "field 'btn_invite'");
    target.btn_invite = (TextView) view;
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.er, "field 'er'");
    target.er = (ImageView) view;
  }

  public static void reset(com.example.administrator.workers.worker.mine.SharingPromotionActivity target) {
    target.RecommendationCode = null;
    target.btn_invite = null;
    target.view = null;
    target.er = null;
  }
}
