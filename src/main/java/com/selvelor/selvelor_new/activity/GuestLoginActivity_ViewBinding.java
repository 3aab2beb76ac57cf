/*
 * Connects GuestLoginActivity's annotated fields and its click handler to views. The constructor
 * looks up each id in the source view, assigns the typed views to the target's fields, and gives
 * the three provider rows a debouncing listener that forwards to onClickEvents. The row views are
 * kept so unbind can remove those listeners; unbind also clears every bound field. A second call
 * to unbind throws.
 */
package com.selvelor.selvelor_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

public class GuestLoginActivity_ViewBinding<T extends GuestLoginActivity> implements Unbinder {
  protected T target;

  /**
   * These three row references are kept only so unbind can detach their click listeners.
   */
  private View fbView;

  private View googleView;

  private View linkedInView;

  @UiThread
  public GuestLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mToolbarGuestLogin = Utils.findRequiredViewAsType(source, R.id.guest_login_id, "field 'mToolbarGuestLogin'", Toolbar.class);
    target.mTextViewLinkedInIcon = Utils.findRequiredViewAsType(source, R.id.linkedIn_icon_id, "field 'mTextViewLinkedInIcon'", TextView.class);
    target.mTextViewGoogleIconId = Utils.findRequiredViewAsType(source, R.id.google_icon_id, "field 'mTextViewGoogleIconId'", TextView.class);
    target.mTextViewFacebookIconId = Utils.findRequiredViewAsType(source, R.id.facebook_icon_id, "field 'mTextViewFacebookIconId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guest_fb_id, "field 'mViewGroupFB' and method 'onClickEvents'");
    target.mViewGroupFB = Utils.castView(view, R.id.guest_fb_id, "field 'mViewGroupFB'", ViewGroup.class);
    fbView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_google_id, "field 'mViewGroupGoogle' and method 'onClickEvents'");
    target.mViewGroupGoogle = Utils.castView(view, R.id.guest_google_id, "field 'mViewGroupGoogle'", ViewGroup.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_linkedIn_id, "field 'mViewGroupLinkedIn' and method 'onClickEvents'");
    target.mViewGroupLinkedIn = Utils.castView(view, R.id.guest_linkedIn_id, "field 'mViewGroupLinkedIn'", ViewGroup.class);
    linkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarGuestLogin = null;
    target.mTextViewLinkedInIcon = null;
    target.mTextViewGoogleIconId = null;
    target.mTextViewFacebookIconId = null;
    target.mViewGroupFB = null;
    target.mViewGroupGoogle = null;
    target.mViewGroupLinkedIn = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // target that is going away.
    fbView.setOnClickListener(null);
    fbView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    linkedInView.setOnClickListener(null);
    linkedInView = null;

    this.target = null;
  }
}
