/*
 * Connects an EventInfoFragment's view fields to views in its layout and sends taps on six of them
 * to onClickEvents, then undoes all of it in unbind. The constructor looks each view up by
 * resource id and keeps a private reference to every clickable one, so that unbind can detach
 * those listeners after setting the fragment's fields to null. Once unbind has cleared target,
 * calling it again throws IllegalStateException.
 */
package com.selvelor.selvelor_new.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

public class EventInfoFragment_ViewBinding<T extends EventInfoFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Clickable views kept here so unbind can remove their listeners after it has nulled the
   * fragment's fields.
   */
  private View placeIconView;

  private View placeView;

  private View floatingActionButtonView;

  private View feedBackButtonView;

  private View shareButtonView;

  private View bookNowButtonView;

  /**
   * Must run on the main thread with source as the inflated root that contains every id below.
   */
  @UiThread
  public EventInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // Throws with a message naming the field when the id is absent or the view is not a TextView.
    target.mTextViewEventName = Utils.findRequiredViewAsType(source, R.id.event_name_text_view, "field 'mTextViewEventName'", TextView.class);

    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.event_info_date_textView, "field 'mTextViewDate'", TextView.class);

    target.mTextViewDayTimeIcon = Utils.findRequiredViewAsType(source, R.id.event_info_day_time_icon, "field 'mTextViewDayTimeIcon'", TextView.class);

    // Clickable views take two steps, find then cast, because the same View is both stored in the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.event_info_location_icon, "field 'mTextViewPlaceIcon' and method 'onClickEvents'");

    target.mTextViewPlaceIcon = Utils.castView(view, R.id.event_info_location_icon, "field 'mTextViewPlaceIcon'", TextView.class);

    placeIconView = view;

    // The debouncing listener shares one flag across all such listeners: after one tap it ignores
    // taps on any of them until the main thread runs its queued re-enable, so a double tap calls
    // onClickEvents once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views route to the same handler, which receives the tapped view to
        // tell them apart.
        target.onClickEvents(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.event_info_location_text_view, "field 'mTextViewPlace' and method 'onClickEvents'");

    target.mTextViewPlace = Utils.castView(view, R.id.event_info_location_text_view, "field 'mTextViewPlace'", TextView.class);

    placeView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });

    target.mTextViewDetailsHeader = Utils.findRequiredViewAsType(source, R.id.event_info_details_header, "field 'mTextViewDetailsHeader'", TextView.class);

    // The description field holds a WebView, so the type passed here is WebView.
    target.mTextViewContentDesription = Utils.findRequiredViewAsType(source, R.id.event_info_details_text_view, "field 'mTextViewContentDesription'", WebView.class);

    target.mImageViewBanner = Utils.findRequiredViewAsType(source, R.id.event_info_image_id, "field 'mImageViewBanner'", ImageView.class);

    view = Utils.findRequiredView(source, R.id.floatingButtonEventInfoId, "field 'mFloatingActionButton' and method 'onClickEvents'");

    target.mFloatingActionButton = Utils.castView(view, R.id.floatingButtonEventInfoId, "field 'mFloatingActionButton'", FloatingActionButton.class);

    floatingActionButtonView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.floatingButtonEventInfoFeedBackId, "field 'mFloatingActionFeedBackButton' and method 'onClickEvents'");

    target.mFloatingActionFeedBackButton = Utils.castView(view, R.id.floatingButtonEventInfoFeedBackId, "field 'mFloatingActionFeedBackButton'", FloatingActionButton.class);

    feedBackButtonView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.floatingButtonEventInfoShareId, "field 'mFloatingActionShareButton' and method 'onClickEvents'");

    target.mFloatingActionShareButton = Utils.castView(view, R.id.floatingButtonEventInfoShareId, "field 'mFloatingActionShareButton'", FloatingActionButton.class);

    shareButtonView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.event_info_toolbar_id, "field 'mToolbar'", Toolbar.class);

    target.mSwipeToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.event_info_swipeToRefresh_id, "field 'mSwipeToRefreshLayout'", SwipeRefreshLayout.class);

    target.mRecyclerViewCount = Utils.findRequiredViewAsType(source, R.id.recycler_count_id, "field 'mRecyclerViewCount'", RecyclerView.class);

    // Bound as a plain View with no type check.
    target.mViewContentLayout = Utils.findRequiredView(source, R.id.event_info_content_id, "field 'mViewContentLayout'");

    target.mContentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.event_info_progress_bar_id, "field 'mContentLoadingProgressBar'", ContentLoadingProgressBar.class);

    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id. event_info_end_date_textView, "field 'mTextViewEndDate'", TextView.class);

    view = Utils.findRequiredView(source, R.id.eventInfo_book_now_id, "field 'mButtonBookNow' and method 'onClickEvents'");

    target.mButtonBookNow = Utils.castView(view, R.id.eventInfo_book_now_id, "field 'mButtonBookNow'", Button.class);

    bookNowButtonView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    // Bound as a ViewGroup and, unlike the button above it, given no listener.
    target. mViewGroupBookNow = Utils.findRequiredViewAsType(source, R.id.book_nw_content_id, "field 'mViewGroupBookNow'", ViewGroup.class);
  }

  /**
   * Subclasses overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the fragment's references lets these views be collected while the fragment instance
    // itself lives on.
    target.mTextViewEventName = null;
    target.mTextViewDate = null;
    target.mTextViewDayTimeIcon = null;
    target.mTextViewPlaceIcon = null;
    target.mTextViewPlace = null;
    target.mTextViewDetailsHeader = null;
    target.mTextViewContentDesription = null;
    target.mImageViewBanner = null;
    target.mFloatingActionButton = null;
    target.mFloatingActionFeedBackButton = null;
    target.mFloatingActionShareButton = null;
    target.mToolbar = null;
    target.mSwipeToRefreshLayout = null;
    target.mRecyclerViewCount = null;
    target.mViewContentLayout = null;
    target.mContentLoadingProgressBar = null;
    target.mTextViewEndDate=null;
    target.mButtonBookNow=null;
    target.mViewGroupBookNow=null;

    // Listeners are removed through the saved views because the fragment fields above are already
    // null.
    placeIconView.setOnClickListener(null);
    placeIconView = null;

    placeView.setOnClickListener(null);
    placeView = null;

    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;

    feedBackButtonView.setOnClickListener(null);
    feedBackButtonView = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    bookNowButtonView.setOnClickListener(null);
    bookNowButtonView=null;

    // Marks the binding as cleared for the guard at the top.
    this.target = null;
  }
}
