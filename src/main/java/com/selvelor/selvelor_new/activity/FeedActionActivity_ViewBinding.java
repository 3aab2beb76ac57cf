/*
 * Connects a FeedActionActivity to the views in its inflated layout and to its click handler, then
 * releases them again. The constructor looks up each view by resource id under the given root,
 * checks its type and stores it on the target. Seven of those views also get a debounced click
 * listener that forwards to the target's clickEvents, and are kept in private fields so unbind can
 * detach those listeners. unbind may run only once after construction; a second call throws
 * because target has already been cleared.
 */
package com.selvelor.selvelor_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

/**
 * The bound on T lets a subclass of FeedActionActivity reuse this binding; the target fields it
 * assigns must be visible from this package.
 */
public class FeedActionActivity_ViewBinding<T extends FeedActionActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * These keep the clickable views apart from the target's fields, because unbind nulls the target
   * fields before it removes the listeners.
   */
  private View textTypeView;
  private View galleryTypeView;
  private View cameraTypeView;
  private View submitButtonView;
  private View cancelButtonView;
  private View videoTypeView;
  private View videoUrlView;

  @UiThread
  public FeedActionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable lookup, so the same instance is cast, stored on
    // the target and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type;
    // the quoted description is used in that error message.
    target.mToolbar =
        Utils.findRequiredViewAsType(
            source, R.id.feed_action_fragment_toolbar_id, "field 'mToolbar'", Toolbar.class);
    // Lookup and cast are split here so the uncast view can also be kept for removing its listener
    // later.
    view =
        Utils.findRequiredView(
            source,
            R.id.textView_feed_action_text_id,
            "field 'mTextViewTextType' and method 'clickEvents'");
    target.mTextViewTextType =
        Utils.castView(view, R.id.textView_feed_action_text_id, "field 'mTextViewTextType'",
            TextView.class);
    textTypeView = view;
    // The debouncing listener suppresses a second click that arrives before the first has been
    // handled; every handler calls the same clickEvents, so the target must tell sources apart by
    // p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source,
            R.id.textView_feed_action_gallery_id,
            "field 'mTextViewGalleryType' and method 'clickEvents'");
    target.mTextViewGalleryType =
        Utils.castView(view, R.id.textView_feed_action_gallery_id, "field 'mTextViewGalleryType'",
            TextView.class);
    galleryTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source,
            R.id.textView_feed_action_camera_id,
            "field 'mTextViewCameraType' and method 'clickEvents'");
    target.mTextViewCameraType =
        Utils.castView(view, R.id.textView_feed_action_camera_id, "field 'mTextViewCameraType'",
            TextView.class);
    cameraTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source,
            R.id.button_feed_action_submit_id,
            "field 'mButtonSubmit' and method 'clickEvents'");
    target.mButtonSubmit =
        Utils.castView(view, R.id.button_feed_action_submit_id, "field 'mButtonSubmit'",
            Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source,
            R.id.button_feed_action_cancel_id,
            "field 'mButtonCancel' and method 'clickEvents'");
    target.mButtonCancel =
        Utils.castView(view, R.id.button_feed_action_cancel_id, "field 'mButtonCancel'",
            Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    // Views from here through the progress bar are only bound and get no listener, so unbind only
    // has to null them.
    target.mEditTextPostFeed =
        Utils.findRequiredViewAsType(
            source, R.id.editText_post_feed_id, "field 'mEditTextPostFeed'", EditText.class);
    target.mImageViewPostFeedId =
        Utils.findRequiredViewAsType(
            source, R.id.imageView_post_feed_id, "field 'mImageViewPostFeedId'", ImageView.class);
    target.mCoordinatorLayout =
        Utils.findRequiredViewAsType(
            source,
            R.id.post_feed_coordinatorLayout_id,
            "field 'mCoordinatorLayout'",
            CoordinatorLayout.class);
    target.mViewGroupPhotoLayout =
        Utils.findRequiredViewAsType(
            source,
            R.id.post_feed_photo_layout_id,
            "field 'mViewGroupPhotoLayout'",
            ViewGroup.class);
    target.mViewGroupMainContainer =
        Utils.findRequiredViewAsType(
            source,
            R.id.feed_action_main_content_id,
            "field 'mViewGroupMainContainer'",
            ViewGroup.class);
    target.mContentLoadingProgressBar =
        Utils.findRequiredViewAsType(
            source,
            R.id.feed_action_progress_bar_id,
            "field 'mContentLoadingProgressBar'",
            ContentLoadingProgressBar.class);
    view =
        Utils.findRequiredView(
            source,
            R.id.textView_feed_action_video_id,
            "field 'mTextViewVideoType' and method 'clickEvents'");
    target.mTextViewVideoType =
        Utils.castView(view, R.id.textView_feed_action_video_id, "field 'mTextViewVideoType'",
            TextView.class);
    videoTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    // The video URL EditText also gets a click listener routed to clickEvents, in addition to
    // being stored as a field.
    view =
        Utils.findRequiredView(
            source, R.id.editText_video_id, "field 'mEditTextVideoUrl' and method 'clickEvents'");
    target.mEditTextVideoUrl =
        Utils.castView(view, R.id.editText_video_id, "field 'mEditTextVideoUrl'", EditText.class);
    videoUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
  }

  /**
   * Any subclass that overrides unbind must call this version so the fields and listeners below
   * are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the view hierarchy once
    // unbinding is done.
    target.mToolbar = null;
    target.mTextViewTextType = null;
    target.mTextViewGalleryType = null;
    target.mTextViewCameraType = null;
    target.mButtonSubmit = null;
    target.mButtonCancel = null;
    target.mEditTextPostFeed = null;
    target.mImageViewPostFeedId = null;
    target.mCoordinatorLayout = null;
    target.mViewGroupPhotoLayout = null;
    target.mViewGroupMainContainer = null;
    target.mContentLoadingProgressBar = null;
    target.mTextViewVideoType = null;
    target.mEditTextVideoUrl = null;

    // Each anonymous listener captures target, so removing the listener stops the views from
    // keeping the activity reachable.
    textTypeView.setOnClickListener(null);
    textTypeView = null;
    galleryTypeView.setOnClickListener(null);
    galleryTypeView = null;
    cameraTypeView.setOnClickListener(null);
    cameraTypeView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    videoTypeView.setOnClickListener(null);
    videoTypeView = null;
    videoUrlView.setOnClickListener(null);
    videoUrlView = null;

    // Cleared last, so a repeated call fails at the check above instead of dereferencing the
    // already-nulled listener views.
    this.target = null;
  }
}
