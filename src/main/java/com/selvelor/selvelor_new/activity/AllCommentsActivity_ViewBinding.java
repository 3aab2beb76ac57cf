/*
 * Binds the four views of AllCommentsActivity to its fields and routes clicks on the send icon and
 * the comment box to onClickEvents. The constructor looks up each view by id and fails if one is
 * missing or of the wrong type. unbind reverses all of this.
 */
package com.selvelor.selvelor_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvelor.selvelor_new.R;

public class AllCommentsActivity_ViewBinding<T extends AllCommentsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View sendIconView;

  private View commentEditTextView;

  @UiThread
  public AllCommentsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'commentsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_icon_id, "field 'mTextViewSendIcon' and method 'onClickEvents'");
    target.mTextViewSendIcon = Utils.castView(view, R.id.send_icon_id, "field 'mTextViewSendIcon'", TextView.class);
    sendIconView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap triggers one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
    target.mTextViewLikeBox = Utils.findRequiredViewAsType(source, R.id.textView_like_box_id, "field 'mTextViewLikeBox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editTextCommentId, "field 'mEditTextComment' and method 'onClickEvents'");
    target.mEditTextComment = Utils.castView(view, R.id.editTextCommentId, "field 'mEditTextComment'", EditText.class);
    commentEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvents(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentsRecyclerView = null;
    target.mTextViewSendIcon = null;
    target.mTextViewLikeBox = null;
    target.mEditTextComment = null;

    // Listeners are removed and view references dropped so the activity and its views can be
    // garbage collected after unbinding.
    sendIconView.setOnClickListener(null);
    sendIconView = null;
    commentEditTextView.setOnClickListener(null);
    commentEditTextView = null;

    this.target = null;
  }
}
