/*
 * Fills the view fields of a directory row holder by looking up each id in the row view and
 * casting it to the field's type, and clears them again on unbind. The lookup fails with the
 * quoted field name if an id is missing or has the wrong type. unbind may run only once, because
 * target is set to null and a second call throws IllegalStateException.
 */
package com.selvelor.selvelor_new.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DirectoryFragmentAdapter$DirectoryMyViewHolder_ViewBinding<T extends DirectoryFragmentAdapter.DirectoryMyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DirectoryFragmentAdapter$DirectoryMyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'mCircleImageView'", CircleImageView.class);
    target.mTextViewStarred = Utils.findRequiredViewAsType(source, R.id.people_addto_stared, "field 'mTextViewStarred'", TextView.class);
    target.mTextPersonName = Utils.findRequiredViewAsType(source, R.id.directory_textview_name, "field 'mTextPersonName'", TextView.class);
    target.mTextDesignation = Utils.findRequiredViewAsType(source, R.id.directory_textview_designation, "field 'mTextDesignation'", TextView.class);
    target.mTextCompanyName = Utils.findRequiredViewAsType(source, R.id.directory_textview_company_name, "field 'mTextCompanyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCircleImageView = null;
    target.mTextViewStarred = null;
    target.mTextPersonName = null;
    target.mTextDesignation = null;
    target.mTextCompanyName = null;

    // Dropping the reference lets the holder be collected, and it marks this binding as cleared.
    this.target = null;
  }
}
