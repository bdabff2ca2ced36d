/*
 * Binds PersonalDataActivity's eight view fields. inject looks each one up by its layout id
 * through the ButterKnife finder and casts it, and reset nulls them again.
 */
package com.example.administrator.workers.worker.mine;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.workers.R;

public class PersonalDataActivity$$ViewInjector
{
  /**
   * Every lookup is required, so a layout without one of these ids fails here, with the quoted
   * field name in the finder's error, instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, PersonalDataActivity target, Object source)
  {
    target.head_image = ((ImageView)finder.findRequiredView(source, R.id.head_image, "field 'head_image'"));
    target.nick = ((LinearLayout)finder.findRequiredView(source, R.id.nick, "field 'nick'"));
    target.nan = ((ImageView)finder.findRequiredView(source, R.id.nan, "field 'nan'"));
    target.nv = ((ImageView)finder.findRequiredView(source, R.id.nv, "field 'nv'"));
    target.address = ((LinearLayout)finder.findRequiredView(source, R.id.address, "field 'address'"));
    target.cityText = ((TextView)finder.findRequiredView(source, R.id.cityText, "field 'cityText'"));
    target.mobile = ((TextView)finder.findRequiredView(source, R.id.mobile, "field 'mobile'"));
    target.user_name = ((TextView)finder.findRequiredView(source, R.id.user_name, "field 'user_name'"));
  }

  /**
   * Clears the same eight fields that inject set.
   */
  public static void reset(PersonalDataActivity target)
  {
    target.head_image = null;
    target.nick = null;
    target.nan = null;
    target.nv = null;
    target.address = null;
    target.cityText = null;
    target.mobile = null;
    target.user_name = null;
  }
}
