/*
 * Binds the profile screen's views to fields of a UserProfileActivity2 and sends clicks on eight
 * of them to its clickEvents method. The constructor finds each view by id inside source, casts it
 * to the field's type and assigns it on target. Every clickable view is also kept in a private
 * field of this class, so that unbind can later detach its listener. unbind must follow a
 * completed binding and may run only once. It nulls all twenty-one target fields, then the
 * listeners, then target itself, so a second call throws IllegalStateException.
 */
package com.selvelor.selvelor_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.Space;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The class is generic on T, so one binding serves UserProfileActivity2 and its subclasses;
 * because it writes the fields directly on target, those fields cannot be private.
 */
public class UserProfileActivity2_ViewBinding<T extends UserProfileActivity2> implements Unbinder {
  /**
   * Kept until unbind; a null value here marks the binding as already cleared.
   */
  protected T target;

  /**
   * Holds the LinkedIn view only so unbind can remove its click listener; each of the seven fields
   * below does the same for one other clickable view.
   */
  private View view2131887991;

  private View view2131887992;

  private View view2131887993;

  private View view2131887979;

  private View view2131887986;

  private View view2131887734;

  private View view2131887733;

  private View view2131887732;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is absent from source, so the
   * layout must contain every view named here; the quoted description names the field in that
   * error.
   */
  @UiThread
  public UserProfileActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first, so one reference can be both cast into the field
    // and given the listener; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.user_profile_linkedIn_id, "field 'mTextViewLinkedIn' and method 'clickEvents'");
    target.mTextViewLinkedIn = Utils.castView(view, R.id.user_profile_linkedIn_id, "field 'mTextViewLinkedIn'", TextView.class);
    view2131887991 = view;
    // The debouncing listener ignores further clicks on any debounced view until the pending one
    // has been handled, so a quick double tap calls clickEvents once; the tapped view is passed so
    // clickEvents can tell the eight sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_facebook_id, "field 'mTextViewFacebook' and method 'clickEvents'");
    target.mTextViewFacebook = Utils.castView(view, R.id.user_profile_facebook_id, "field 'mTextViewFacebook'", TextView.class);
    view2131887992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_twitter_id, "field 'mTextViewTwitter' and method 'clickEvents'");
    target.mTextViewTwitter = Utils.castView(view, R.id.user_profile_twitter_id, "field 'mTextViewTwitter'", TextView.class);
    view2131887993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    // Views that take no clicks are found and cast in a single call and are not stored in this
    // class, so unbind only has to null them on target.
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.user_profile_contentDescription_id, "field 'mTextViewDescription'", TextView.class);
    target.mTextViewUserName = Utils.findRequiredViewAsType(source, R.id.profile_user_name_id, "field 'mTextViewUserName'", TextView.class);
    target.mTextViewUserDesignation = Utils.findRequiredViewAsType(source, R.id.user_designation_id, "field 'mTextViewUserDesignation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circular_user_image, "field 'mCircleImageUser' and method 'clickEvents'");
    target.mCircleImageUser = Utils.castView(view, R.id.circular_user_image, "field 'mCircleImageUser'", CircleImageView.class);
    view2131887979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    // Only a View is required for this field, so there is no separate cast step.
    target.mRattingLayout = Utils.findRequiredView(source, R.id.ratting_layout_id, "field 'mRattingLayout'");
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratting_bar_id, "field 'mRatingBar'", RatingBar.class);
    target.mTextViewCompanyID = Utils.findRequiredViewAsType(source, R.id.user_company_id, "field 'mTextViewCompanyID'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_user_Profile_id_tool, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.linearLayout_chat_id, "field 'mViewGroupChat' and method 'clickEvents'");
    target.mViewGroupChat = Utils.castView(view, R.id.linearLayout_chat_id, "field 'mViewGroupChat'", ViewGroup.class);
    view2131887986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    target.mTextChatIcon = Utils.findRequiredViewAsType(source, R.id.textView_chat_icon_id, "field 'mTextChatIcon'", TextView.class);
    target.mTextViewChat = Utils.findRequiredViewAsType(source, R.id.textView_chat_id, "field 'mTextViewChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.floatingButton_main_id, "field 'mFloatingActionButtonMain' and method 'clickEvents'");
    target.mFloatingActionButtonMain = Utils.castView(view, R.id.floatingButton_main_id, "field 'mFloatingActionButtonMain'", FloatingActionButton.class);
    view2131887734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingButton_meeting_id, "field 'mFloatingActionButtonMeeting' and method 'clickEvents'");
    target.mFloatingActionButtonMeeting = Utils.castView(view, R.id.floatingButton_meeting_id, "field 'mFloatingActionButtonMeeting'", FloatingActionButton.class);
    view2131887733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingButton_feedback_id, "field 'mFloatingActionButtonComment' and method 'clickEvents'");
    target.mFloatingActionButtonComment = Utils.castView(view, R.id.floatingButton_feedback_id, "field 'mFloatingActionButtonComment'", FloatingActionButton.class);
    view2131887732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvents(p0);
      }
    });
    target.mSpaceId = Utils.findRequiredViewAsType(source, R.id.space_id, "field 'mSpaceId'", Space.class);
    target.mViewGroupSocial = Utils.findRequiredViewAsType(source, R.id.social_group_layout_id, "field 'mViewGroupSocial'", ViewGroup.class);
    target.mViewGroupFeaturesId = Utils.findRequiredViewAsType(source, R.id.layout_features_id, "field 'mViewGroupFeaturesId'", ViewGroup.class);
    target.mContentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.user_profile_progress_bar_id, "field 'mContentLoadingProgressBar'", ContentLoadingProgressBar.class);
  }

  /**
   * CallSuper makes a subclass that overrides unbind call this version, or the listeners set above
   * stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and all the clearing below act on the same reference.
    T target = this.target;
    // A repeated call fails here with a clear message instead of a NullPointerException on the
    // already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewLinkedIn = null;
    target.mTextViewFacebook = null;
    target.mTextViewTwitter = null;
    target.mTextViewDescription = null;
    target.mTextViewUserName = null;
    target.mTextViewUserDesignation = null;
    target.mCircleImageUser = null;
    target.mRattingLayout = null;
    target.mRatingBar = null;
    target.mTextViewCompanyID = null;
    target.mToolbar = null;
    target.mViewGroupChat = null;
    target.mTextChatIcon = null;
    target.mTextViewChat = null;
    target.mFloatingActionButtonMain = null;
    target.mFloatingActionButtonMeeting = null;
    target.mFloatingActionButtonComment = null;
    target.mSpaceId = null;
    target.mViewGroupSocial = null;
    target.mViewGroupFeaturesId = null;
    target.mContentLoadingProgressBar = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    view2131887991.setOnClickListener(null);
    view2131887991 = null;
    view2131887992.setOnClickListener(null);
    view2131887992 = null;
    view2131887993.setOnClickListener(null);
    view2131887993 = null;
    view2131887979.setOnClickListener(null);
    view2131887979 = null;
    view2131887986.setOnClickListener(null);
    view2131887986 = null;
    view2131887734.setOnClickListener(null);
    view2131887734 = null;
    view2131887733.setOnClickListener(null);
    view2131887733 = null;
    view2131887732.setOnClickListener(null);
    view2131887732 = null;

    // Cleared last, so that the check at the top rejects any later call.
    this.target = null;
  }
}
