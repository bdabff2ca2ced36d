/*
 * Binds the commit button and the content field of FeedbackActivity's layout to its fields through
 * the finder, and reset clears them; a missing id fails inside findRequiredView.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (EditText) view;
  }

  public static void reset(FeedbackActivity target) {
    target.commit = null;
    target.content = null;
  }
}
