/*
 * Shows at most four comments of a feed post in a RecyclerView, read from a Realm list the caller
 * supplies. Each bind loads the commenter's photo, renders the message as HTML, and writes the
 * name with a formatted time; a long press on a row only logs its position. Counting rows re-sorts
 * the comments by FirstName and swaps the sorted collection into the data field, so bound
 * positions follow that sorted order, not the list's own.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.selvelor.selvelor_new.utils.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.Sort;

public class FeedCommetsAdapter extends RecyclerView.Adapter<FeedCommetsAdapter.MyViewHolder> {
    /**
     * Not final because getItemCount replaces it with a sorted view of the same comments.
     */
    private OrderedRealmCollection<FeedComments> data;
    private final Context mContext;
    private final boolean isInFeed;

    public FeedCommetsAdapter(Context context, RealmList<FeedComments> lstInnerComments, boolean isInFeed) {
        this.data = lstInnerComments;
        this.mContext = context;
        this.isInFeed = isInFeed;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_comment_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Position stays below four because of the row count cap, and it indexes the sorted
        // collection.
        FeedComments feedComments = data.get(position);

        if (feedComments.getPhotoPath() != null)
            Picasso.with(mContext).load("http://" + feedComments.getPhotoPath()).into(holder.commentProfileImage);
        else
            Picasso.with(mContext).load(R.drawable.applozic_video_default_thumbnail).into(holder.commentProfileImage);

        // Messages hold HTML markup; the overload taking a flag exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.feedCommentMessage.setText(Html.fromHtml(feedComments.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.feedCommentMessage.setText(Html.fromHtml(feedComments.getMessage()));
        }
        // If the cast or time formatting throws, the trace is printed and the name line keeps
        // whatever text the recycled holder showed before.
        try {

            // Builds "<by> First Last  before <time>", with the time formatted by BaseActivity for
            // this context.
            holder.feedCommentPersonName.setText(((BaseActivity) mContext).getResourcesString(R.string.by) + " " + feedComments.getFirstName() + " " + feedComments.getLastName() + "  before " + BaseActivity.getFeedTimeFormat(feedComments.getDate(), mContext));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the comments sorted by FirstName on every count query, so bound positions follow that
     * order. The count is capped at four: 7 comments give 4 rows, 3 give 3. Any exception yields
     * zero rows.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        try {
            data = data.sort("FirstName", Sort.ASCENDING);
            if (data.size() > 4) {
                size = 4;
            } else {
                size = data.size();
            }
        } catch (Exception e) {
            size = 0;
        }

        return size;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_profile_image)
        CircleImageView commentProfileImage;
        @BindView(R.id.feed_comment_message)
        TextView feedCommentMessage;
        @BindView(R.id.feed_comment_person_name)
        TextView feedCommentPersonName;
        @BindView(R.id.feed_comment_parent_layout)
        LinearLayout feedCommentParentLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called through the binding class for long presses on the parent layout; it only logs the
         * position and returns true so the press is consumed.
         */
        @OnLongClick(R.id.feed_comment_parent_layout)
        public boolean onClick(View view) {
            switch (view.getId()) {
                case R.id.feed_comment_parent_layout:
                    Logger.d("delete comment ", "delete comment of particular feed" + getAdapterPosition());
                    break;
            }
            return true;
        }
    }
}
