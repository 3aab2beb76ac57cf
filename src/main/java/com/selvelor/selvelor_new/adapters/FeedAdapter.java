/*
 * Binds Realm news-feed posts to cards and sends like taps to the server. Binding fills the author
 * avatar, relative time, text, optional image and video button, counts, like colour and a nested
 * comments list. A like tap calls likeOrUnlikeFeed, whose successful answer is written back into
 * Realm; because the adapter auto-updates, that write is what redraws the card. The other taps
 * open either the video page or the full comments screen for that post.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.AllCommentsActivity;
import com.selvelor.selvelor_new.activity.WebViewInfoActivity;
import com.selvelor.selvelor_new.models.response.FeedResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.MyOwnCircleImage;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialIconView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts of the event's news feed (FeedFragment), from Realm: author, time, text, image, like
 * and comment counts and the first comments. Like goes to the server; the comments open
 * AllCommentsActivity.
 */
public class FeedAdapter extends RealmRecyclerViewAdapter<FeedResponse, FeedAdapter.ViewHolder> {
    private static final String TAG = "FeedAdapter";
    private final BaseActivity mContext;

    public FeedAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<FeedResponse> data) {
        super(context, data, true);
        // The context is cast once here, so it must be a BaseActivity; the adapter relies on its
        // string lookup, its image helpers and its network client.
        mContext = (BaseActivity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.newsfeed_fragment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedResponse feed = getData().get(position);
        holder.feedPersonName.setText(feed.getFirstName() + " " + feed.getLastName());
        if (TextUtils.isEmpty(feed.getPhotoPath())) {
            // A post with no photo path gets a generated circle avatar built from the first name;
            // otherwise the photo is loaded through Glide at 40 by 40.
            BaseActivity.loadCircularImageViewForAlphabets(mContext, feed.getFirstName(), holder.feedPersonImage);
        } else {
            BaseActivity.loadImageFromGlide(mContext, feed.getPhotoPath(), 40, 40, holder.feedPersonImage);
        }
        // If formatting the post date throws, the exception is printed and the rest of the card is
        // still bound.
        try {
            holder.feedPostedTime.setText(BaseActivity.getFeedTimeFormat(feed.getDate(), mContext) + " ago");
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.feedPostText.setText(feed.getMessage());
        // Visibility is set in both branches because a recycled holder may still show the previous
        // post's image.
        if (TextUtils.isEmpty(feed.getImagePath())) {
            holder.feedPostImage.setVisibility(View.GONE);
        } else {
            holder.feedPostImage.setVisibility(View.VISIBLE);
            BaseActivity.loadImageFromGlide(mContext, feed.getImagePath(), AppConstants.IMAGE_HEIGHT, AppConstants.IMAGE_WIDTH, holder.feedPostImage);
        }
        holder.youtubePlayButton.setVisibility(TextUtils.isEmpty(feed.getVideoUrl()) ? View.GONE : View.VISIBLE);
        // Counts are joined with localized labels, e.g. a count of 3 becomes "3 " followed by the
        // likes string.
        holder.feedPostLikesText.setText(feed.getLikesCount() + " " + mContext.getResourcesString(R.string.likes));
        holder.feedPostCommentsText.setText(feed.getCommentsCount() + " " + mContext.getResourcesString(R.string.comments));
        // A liked post tints the like glyph with the primary colour, any other post with the light
        // tertiary text colour.
        holder.feedLikeIcon.setTextColor(ContextCompat.getColor(mContext, feed.isIsLiked() ? R.color.primary : android.R.color.tertiary_text_light));
        // A new comments adapter is built on every bind, over the inner comments stored with the
        // post.
        holder.feedCommentsRecyclerview.setAdapter(new FeedCommetsAdapter(mContext, feed.getLstInnerComments(), true));
    }

    /**
     * Likes the post, or takes the like back; the server's answer updates the post in Realm.
     */
    private void likeOrUnlikeFeed(int statusId) {
        // Each request carries the saved user name, password and conference id, plus the post id
        // under NEWS_FEED_ID; nothing in it says which way to toggle the like.
        SessionManager sessionManager = SessionManager.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", sessionManager.getSharedData("UserName", mContext).toString());
        map.put("Password", sessionManager.getSharedData("Password", mContext).toString());
        map.put("ConferenceId", String.valueOf(sessionManager.getConferenceId(mContext)));
        map.put(AppConstants.NEWS_FEED_ID, String.valueOf(statusId));
        mContext.client.likeOrUnlikeFeed(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The body is the post as JSON; createOrUpdateObjectFromJson matches it to the
                    // stored post by primary key and overwrites it, which triggers the auto-update
                    // redraw.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.createOrUpdateObjectFromJson(FeedResponse.class, response.body().toString());
                        }
                    });
                    // The instance opened above is closed once the synchronous transaction has
                    // finished.
                    realm.close();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // On failure only a log entry is written; the card keeps its old counts and
                // colour.
                Logger.e(TAG, "like failed", t);
            }
        });
    }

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
        @BindView(R.id.feed_like_icon)
        TextView feedLikeIcon;
        @BindView(R.id.feed_post_likes_text)
        TextView feedPostLikesText;
        @BindView(R.id.feed_post_comments_text)
        TextView feedPostCommentsText;
        @BindView(R.id.feed_comment_icon)
        TextView feedCommentIcon;
        @BindView(R.id.feed_comments_recyclerview)
        RecyclerView feedCommentsRecyclerview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Designation and delete are not used in this list, so they are hidden once when the
            // holder is created.
            feedPersonDesignation.setVisibility(View.GONE);
            feedDeleteButton.setVisibility(View.GONE);
            // The like and comment icons are glyphs of the icon font, set once here since they are
            // the same for every post.
            feedLikeIcon.setTypeface(BaseActivity.getTypeface(mContext, AppConstants.FONT_ICON_MOON));
            feedLikeIcon.setText(mContext.getResourcesString(R.string.like_icon_filled));
            feedCommentIcon.setTypeface(BaseActivity.getTypeface(mContext, AppConstants.FONT_ICON_MOON));
            feedCommentIcon.setText(mContext.getResourcesString(R.string.icon_comment));
            feedCommentsRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is off so the comments list moves with the outer feed instead of
            // scrolling on its own.
            feedCommentsRecyclerview.setNestedScrollingEnabled(false);
        }

        @OnClick({R.id.feed_like_layout, R.id.feed_comments_id, R.id.feed_post_comments_text, R.id.feed_youtube_play_button})
        void onClick(View view) {
            // The post is looked up at click time, so the tap acts on whichever post the holder
            // currently shows.
            FeedResponse feed = getData().get(getAdapterPosition());
            switch (view.getId()) {
                case R.id.feed_like_layout:
                    likeOrUnlikeFeed(feed.getStatusId());
                    break;
                case R.id.feed_youtube_play_button:
                    mContext.startActivity(new Intent(mContext, WebViewInfoActivity.class).putExtra(AppConstants.SOCIAL_KEY, feed.getVideoUrl()));
                    break;
                // Both the comments area and the comment count text land here and open the
                // comments screen with the post id and like count passed as strings.
                default:
                    mContext.startActivity(new Intent(mContext, AllCommentsActivity.class)
                            .putExtra(AppConstants.NEWS_FEED_ID, String.valueOf(feed.getStatusId()))
                            .putExtra(AppConstants.LIKES_COUNT, String.valueOf(feed.getLikesCount())));
                    break;
            }
        }
    }
}
