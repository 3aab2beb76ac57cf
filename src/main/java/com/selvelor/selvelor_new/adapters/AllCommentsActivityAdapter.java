/*
 * Displays FeedComments records from a Realm collection in a RecyclerView, one feed_comment_item
 * row per comment. RealmRecyclerViewAdapter supplies getData and, when autoUpdate is set,
 * refreshes the list as Realm changes. onCreateViewHolder inflates a row into a MyViewHolder,
 * whose fields ButterKnife binds. onBindViewHolder then fills the avatar, the HTML message and a
 * "by name, time ago" line. The context must be a BaseActivity for that last line to be filled.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.FeedComments;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class AllCommentsActivityAdapter extends RealmRecyclerViewAdapter<FeedComments, AllCommentsActivityAdapter.MyViewHolder> {
    private Context mContext;

    /**
     * RealmBasedRecyclerViewAdapter Constructor
     *
     * @param context    The activity that uses this adapter
     * @param data       The OrderedRealmCollection for this adapter
     * @param autoUpdate Sets if the adapter should update itself with Realm's update notifications
     */
    public AllCommentsActivityAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<FeedComments> data, boolean autoUpdate) {
        super(context, data, autoUpdate);
        // Used for inflating rows, for Picasso, and for the BaseActivity cast in onBindViewHolder.
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.feed_comment_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FeedComments feedComments = getData().get(position);
        if (feedComments.getPhotoPath() != null) {
            Picasso.with(mContext).load("http://" + feedComments.getPhotoPath()).placeholder(R.drawable.user_image).into(holder.commentProfileImage);
        } else {
            Picasso.with(mContext).load(R.drawable.applozic_video_default_thumbnail).placeholder(R.drawable.user_image).into(holder.commentProfileImage);
        }
        // From API 24 the overload with a mode flag is used in legacy mode; older versions have
        // only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.feedCommentMessage.setText(Html.fromHtml(feedComments.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.feedCommentMessage.setText(Html.fromHtml(feedComments.getMessage()));
        }

        // If the BaseActivity cast or the time formatting throws, the catch only prints the trace,
        // and the recycled row keeps its previous name text.
        try {
            // With first name Ann, last name Lee and a formatted time of "5 min", this reads the
            // R.string.by text followed by " Ann Lee 5 min ago".
            holder.feedCommentPersonName.setText(((BaseActivity) mContext).getResourcesString(R.string.by) + " " + feedComments.getFirstName() + " " + feedComments.getLastName() + " " +
                    BaseActivity.getFeedTimeFormat(feedComments.getDate(), mContext) + " ago");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter; its fields are package-visible because the
     * binding class assigns them directly.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.feed_comment_parent_layout)
        LinearLayout feedCommentParentLayout;
        @BindView(R.id.comment_profile_image)
        CircleImageView commentProfileImage;
        @BindView(R.id.feed_comment_message)
        TextView feedCommentMessage;
        @BindView(R.id.feed_comment_person_name)
        TextView feedCommentPersonName;

        public MyViewHolder(View view) {
            super(view);
            // Fills the four fields from the row view and attaches the long-press handler to the
            // parent layout.
            ButterKnife.bind(this, view);
        }

        /**
         * Returning true consumes the long press, so no normal click follows it; the only action
         * taken is an error-level log of the row's adapter position.
         */
        @OnLongClick(R.id.feed_comment_parent_layout)
        public boolean onClick(View v) {
            switch (v.getId()) {

                case R.id.feed_comment_parent_layout: {
                    Log.e("delete comment ", "delete comment of particular feed" + getAdapterPosition());
                    break;
                }
            }
            return true;
        }
    }
}
