/*
 * Binds UpdateNickActivity's submit button and nickname field by id from source, and reset clears
 * both. inject casts head_button to TextView and text to EditText, and a missing id makes
 * findRequiredView fail.
 */
package com.example.administrator.workers.worker.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class UpdateNickActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.administrator.workers.worker.mine.UpdateNickActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_button, "field 'head_button'");
    target.head_button = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (EditText) view;
  }

  public static void reset(com.example.administrator.workers.worker.mine.UpdateNickActivity target) {
    target.head_button = null;
    target.text = null;
  }
}
