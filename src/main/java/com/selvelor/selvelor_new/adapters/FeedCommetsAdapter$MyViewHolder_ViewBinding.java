/*
 * Binds the views of a FeedCommetsAdapter.MyViewHolder by id and routes long presses on the
 * comment's parent layout to the holder's onClick, then undoes both in unbind. The constructor
 * fills the holder's four view fields, failing if a required id is missing or has the wrong type,
 * and keeps the parent layout so its listener can be removed later. unbind works once; a second
 * call throws.
 */
package com.selvelor.selvelor_new.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedCommetsAdapter$MyViewHolder_ViewBinding<T extends FeedCommetsAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target field so unbind can still clear the listener after the target's
   * fields are set to null.
   */
  private View feedCommentParentLayoutView;

  @UiThread
  public FeedCommetsAdapter$MyViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the view is absent or not of the given class; the quoted text names the field in
    // that error.
    target.commentProfileImage = Utils.findRequiredViewAsType(source, R.id.comment_profile_image, "field 'commentProfileImage'", CircleImageView.class);
    target.feedCommentMessage = Utils.findRequiredViewAsType(source, R.id.feed_comment_message, "field 'feedCommentMessage'", TextView.class);
    target.feedCommentPersonName = Utils.findRequiredViewAsType(source, R.id.feed_comment_person_name, "field 'feedCommentPersonName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.feed_comment_parent_layout, "field 'feedCommentParentLayout' and method 'onClick'");
    target.feedCommentParentLayout = Utils.castView(view, R.id.feed_comment_parent_layout, "field 'feedCommentParentLayout'", LinearLayout.class);
    feedCommentParentLayoutView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        // The holder's return value decides whether the long press is consumed; true stops a
        // normal click from following it.
        return target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of this method, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentProfileImage = null;
    target.feedCommentMessage = null;
    target.feedCommentPersonName = null;
    target.feedCommentParentLayout = null;

    feedCommentParentLayoutView.setOnLongClickListener(null);
    feedCommentParentLayoutView = null;

    this.target = null;
  }
}
