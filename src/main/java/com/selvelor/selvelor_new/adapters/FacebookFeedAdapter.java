/*
 * Shows a list of Facebook feed posts in a RecyclerView, one row per entry of the list passed in,
 * and lets the user like or unlike a post through the Graph API. onBindViewHolder fills a row from
 * the post at that position: the author's name and picture, the message, like and comment totals,
 * the elapsed time, and the post's full picture when it has one. Each ViewHolder sets up its click
 * listeners once, when it is built, and reads the current post from the shared list by position
 * when tapped. The context is cast to BaseActivity, so it must be one.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.ImageDisplayActivity;
import com.selvelor.selvelor_new.activity.WebViewInfoActivity;
import com.selvelor.selvelor_new.models.response.FacebookFeedsResponseModel;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.MyOwnCircleImage;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class FacebookFeedAdapter extends RecyclerView.Adapter<FacebookFeedAdapter.ViewHolder> {


    /**
     * Holds the caller's list reference as given; rows read it directly, so changes to it appear
     * only after the adapter is notified.
     */
    private final List<FacebookFeedsResponseModel.DataBeanX> data;
    /**
     * Icon font loaded once here and applied to the like and comment icon views of every holder.
     */
    private final Typeface typeFace;
    /**
     * Used for image loading, string and colour lookups and starting activities, and cast to
     * BaseActivity for time formatting.
     */
    private final Context mContext;


    public FacebookFeedAdapter(Context context, List<FacebookFeedsResponseModel.DataBeanX> data) {
        this.mContext = context;
        this.data = data;
        typeFace = BaseActivity.getTypeface(context, AppConstants.FONT_ICON_MOON);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies only layout params; attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsfeed_fragment_layout, parent, false);
        return new FacebookFeedAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reset first because holders are recycled; a row that hid the image for an earlier post
        // would otherwise stay hidden.
        holder.feedPostImage.setVisibility(View.VISIBLE);
        final FacebookFeedsResponseModel.DataBeanX messageBean = data.get(position);
        holder.feedPersonName.setText(messageBean.getFrom().getName());
        // The author's picture comes from the Graph picture endpoint for the author id,
        // authenticated with the current access token, which must exist when rows are bound.
        Picasso.with(mContext).load("https://graph.facebook.com/v2.8/" + messageBean.getFrom().getId() + "/picture?access_token=" + AccessToken.getCurrentAccessToken().getToken()).into(holder.feedPersonImage);
        holder.feedPostText.setText(messageBean.getMessage());
        // The empty-string prefix makes the argument a String, so setText does not take the count
        // as a resource id; a total of 12 shows "12 likes".
        holder.feedPostLikesText.setText("" + messageBean.getLikes().getSummary().getTotal_count() + " likes");
        holder.feedPostCommentsText.setText("" + messageBean.getComments().getSummary().getTotal_count() + " comments");
        holder.feedPostImage.invalidate();
        // The activity's formatter turns the created time into a duration, followed by " ago. ".
        holder.feedPostedTime.setText(((BaseActivity) mContext).getDurationTime(messageBean.getCreated_time()) + " ago. ");
        // A null or empty full_picture hides the image; any other value is loaded as a URL.
        if (!TextUtils.isEmpty(messageBean.getFull_picture())) {
            // Context.getColor exists from API 23; older devices read the colour through
            // Resources. The placeholder shows that colour while the picture loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Picasso.with(mContext).load(messageBean.getFull_picture()).fit().centerInside().placeholder(new ColorDrawable(mContext.getColor(R.color.textColorPrimary))).into(holder.feedPostImage);
            } else {
                Picasso.with(mContext).load(messageBean.getFull_picture()).fit().centerInside().placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.textColorPrimary))).into(holder.feedPostImage);
            }
            holder.feedPostImage.setVisibility(View.VISIBLE);
        } else {
            holder.feedPostImage.setVisibility(View.GONE);
        }
        // The type is compared in lower case and must not be null. "status" hides the image even
        // when a picture URL is set; every other type keeps the visibility chosen above.
        switch (messageBean.getType().toLowerCase()) {
            case "status":
                holder.feedPostImage.setVisibility(View.GONE);
                break;
            case "video":
                break;
            case "photo":
                break;
            case "link":
                break;
        }
        // Only the icon colour differs between the two states: the primary colour when the user
        // has liked the post, a light grey otherwise.
        if (messageBean.getLikes().getSummary().isHas_liked()) {
            holder.feedLikeIcon.setText(mContext.getString(R.string.like_icon_filled));
            holder.feedLikeIcon.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            holder.feedLikeIcon.setText(mContext.getString(R.string.like_icon_filled));
            holder.feedLikeIcon.setTextColor(ContextCompat.getColor(mContext, android.R.color.tertiary_text_light));
        }
    }


    @Override
    public int getItemCount() {
        // One row per post, with no cap.
        return data.size();
    }

    /**
     * Posts a like to the post's likes edge with the current token, asynchronously; the callback
     * only logs, whatever the response, and neither the list nor the icon is changed here.
     */
    public void likePost(String feedId) {
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + feedId + "/likes",
                null,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Logger.e("Like complete from facebook *********");
                    }
                });
        request.executeAsync();
    }


    /**
     * Sends DELETE to the same likes edge to remove the user's like, with the same log-only
     * callback.
     */
    public void unLikePost(String feedId) {
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + feedId + "/likes",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Logger.e("Like complete from facebook *********");
                    }
                });
        request.executeAsync();

    }

    /**
     * Inner, not static, so its listeners can reach the list, context, font and the like methods
     * of the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.feed_person_image)
        MyOwnCircleImage feedPersonImage;
        @BindView(R.id.feed_posted_time)
        TextView feedPostedTime;
        @BindView(R.id.feed_person_name)
        TextView feedPersonName;
        @BindView(R.id.feed_person_designation)
        TextView feedPersonDesignation;
        @BindView(R.id.feed_delete_button)
        TextView feedDeleteButton;
        @BindView(R.id.feed_post_text)
        TextView feedPostText;
        @BindView(R.id.feed_post_image)
        ImageView feedPostImage;
        @BindView(R.id.feed_youtube_play_button)
        MaterialIconView youtubePlayButton;
        @BindView(R.id.feed_like_layout)
        LinearLayout feedLikeLayout;
        @BindView(R.id.feed_like_text_id)
        TextView feedLikeTextId;
        @BindView(R.id.feed_like_icon)
        TextView feedLikeIcon;
        @BindView(R.id.feed_post_likes_text)
        TextView feedPostLikesText;
        @BindView(R.id.feed_post_comments_text)
        TextView feedPostCommentsText;
        @BindView(R.id.feed_comment_icon)
        TextView feedShareIcon;
        @BindView(R.id.feed_comments_id)
        TextView feedCommentsId;
        @BindView(R.id.feed_comments_recyclerview)
        RecyclerView feedCommentsRecyclerview;
        @BindView(R.id.comment_message)
        EditText commentMessage;
        @BindView(R.id.feed_comment_send)
        TextView feedCommentSend;
        @BindView(R.id.feed_comment_layout)
        LinearLayout feedCommentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from the row view; it must run before any field below is
            // touched.
            ButterKnife.bind(this, itemView);
            feedLikeIcon.setTypeface(typeFace);
            feedShareIcon.setTypeface(typeFace);
            // Designation, delete button and play button are hidden for every row, and binding
            // never shows them again.
            feedPersonDesignation.setVisibility(View.GONE);
            feedDeleteButton.setVisibility(View.GONE);
            youtubePlayButton.setVisibility(View.GONE);

            // Each tap sends a like for the post currently shown at this position, or takes the
            // user's like back from a post they have liked.
            feedLikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice between like and unlike rests on the stored has_liked flag of the
                    // post at the row's current layout position.
                    if (data.get(getLayoutPosition()).getLikes().getSummary().isHas_liked()) {
                        unLikePost(data.get(getLayoutPosition()).getId());
                    } else {
                        likePost(data.get(getLayoutPosition()).getId());
                    }
                }
            });


            feedPostText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the post's link in WebViewInfoActivity, passed under SOCIAL_KEY.
                    mContext.startActivity(new Intent(mContext, WebViewInfoActivity.class).putExtra(AppConstants.SOCIAL_KEY, data.get(getAdapterPosition()).getLink()));
                }
            });

            feedPostImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the post's full picture URL to ImageDisplayActivity under FULL_IMAGE.
                    mContext.startActivity(new Intent(mContext, ImageDisplayActivity.class).putExtra(AppConstants.FULL_IMAGE, data.get(getAdapterPosition()).getFull_picture()));
                }
            });

            // The flagged fromHtml overload exists from API 24; older devices use the
            // single-argument form. The comment icon is parsed once per holder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                feedShareIcon.setText(Html.fromHtml(mContext.getString(R.string.icon_comment), Html.FROM_HTML_MODE_LEGACY));
            } else {
                feedShareIcon.setText(Html.fromHtml(mContext.getString(R.string.icon_comment)));
            }

        }

    }
}
