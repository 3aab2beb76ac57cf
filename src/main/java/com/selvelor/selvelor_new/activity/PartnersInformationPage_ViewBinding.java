/*
 * Assigns the three views of a PartnersInformationPage from its layout in the constructor and
 * clears them in unbind. unbind also nulls target, so a second call throws IllegalStateException.
 * Each lookup fails with its quoted field name when the view is missing or has another type.
 */
package com.selvelor.selvelor_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

public class PartnersInformationPage_ViewBinding<T extends PartnersInformationPage> implements Unbinder {
  protected T target;

  @UiThread
  public PartnersInformationPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view_id, "field 'mImageView'", ImageView.class);
    target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.textView_desc_id, "field 'mTextViewDesc'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.partner_info_toolbar_id, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mImageView = null;
    target.mTextViewDesc = null;
    target.mToolbar = null;

    this.target = null;
  }
}
