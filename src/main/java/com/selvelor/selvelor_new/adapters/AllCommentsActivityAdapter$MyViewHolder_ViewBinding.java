/*
 * Binds the four views of a comment row to fields of AllCommentsActivityAdapter.MyViewHolder and
 * sends long presses on the row's parent layout to the holder's onClick method. The parent layout
 * is also kept in a private field, so unbind can remove its listener before nulling the fields and
 * target. A second unbind throws IllegalStateException.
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

public class AllCommentsActivityAdapter$MyViewHolder_ViewBinding<T extends AllCommentsActivityAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  private View view2131888115;

  @UiThread
  public AllCommentsActivityAdapter$MyViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commentProfileImage = Utils.findRequiredViewAsType(source, R.id.comment_profile_image, "field 'commentProfileImage'", CircleImageView.class);
    target.feedCommentMessage = Utils.findRequiredViewAsType(source, R.id.feed_comment_message, "field 'feedCommentMessage'", TextView.class);
    target.feedCommentPersonName = Utils.findRequiredViewAsType(source, R.id.feed_comment_person_name, "field 'feedCommentPersonName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_comment_parent_layout, "field 'feedCommentParentLayout' and method 'onClick'");
    target.feedCommentParentLayout = Utils.castView(view, R.id.feed_comment_parent_layout, "field 'feedCommentParentLayout'", LinearLayout.class);
    view2131888115 = view;
    // This is a plain long-click listener with no debouncing, and it returns the holder's boolean
    // so the holder decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentProfileImage = null;
    target.feedCommentMessage = null;
    target.feedCommentPersonName = null;
    target.feedCommentParentLayout = null;

    // The listener captures target, so it is removed to stop the row view from holding on to the
    // holder.
    view2131888115.setOnLongClickListener(null);
    view2131888115 = null;

    this.target = null;
  }
}
