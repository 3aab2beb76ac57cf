/*
 * Composes and sends a news-feed post. Taps on the type labels switch the post type through
 * showPostType, which also drops the parts that type cannot carry. The gallery and camera labels
 * first launch a picker, and onActivityResult stores the chosen Bitmap before switching the type.
 * mPostType and mBitmap are the state that submitPost reads. It refuses a post with no text, photo
 * or link, then sends the credentials, type, text, link and, if present, the photo as Base64 JPEG,
 * and closes the screen on success.
 */
package com.selvelor.selvelor_new.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts to the news feed: text, a photo from the gallery or the camera, or a video link. A
 * successful post closes the screen; the feed reloads when it shows again.
 */
public class FeedActionActivity extends BaseActivity {

    @BindView(R.id.feed_action_fragment_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.textView_feed_action_text_id)
    TextView mTextViewTextType;
    @BindView(R.id.textView_feed_action_gallery_id)
    TextView mTextViewGalleryType;
    @BindView(R.id.textView_feed_action_camera_id)
    TextView mTextViewCameraType;
    @BindView(R.id.button_feed_action_submit_id)
    Button mButtonSubmit;
    @BindView(R.id.button_feed_action_cancel_id)
    Button mButtonCancel;
    @BindView(R.id.editText_post_feed_id)
    EditText mEditTextPostFeed;
    @BindView(R.id.imageView_post_feed_id)
    ImageView mImageViewPostFeedId;
    @BindView(R.id.post_feed_coordinatorLayout_id)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.post_feed_photo_layout_id)
    ViewGroup mViewGroupPhotoLayout;
    @BindView(R.id.feed_action_main_content_id)
    ViewGroup mViewGroupMainContainer;
    @BindView(R.id.feed_action_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.textView_feed_action_video_id)
    TextView mTextViewVideoType;
    @BindView(R.id.editText_video_id)
    EditText mEditTextVideoUrl;

    /**
     * The type sent to the server; it starts as a text post and changes only through showPostType.
     */
    private int mPostType = AppConstants.TEXT_POST;
    /**
     * The photo to attach, or null; showPostType clears it for text and video posts, so a photo
     * and a video link are not kept together.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_action);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @OnClick({R.id.textView_feed_action_text_id, R.id.textView_feed_action_gallery_id,
            R.id.textView_feed_action_camera_id, R.id.button_feed_action_submit_id,
            R.id.button_feed_action_cancel_id, R.id.textView_feed_action_video_id,
            R.id.editText_video_id})
    void clickEvents(View view) {
        switch (view.getId()) {
            case R.id.textView_feed_action_text_id:
                showPostType(AppConstants.TEXT_POST);
                break;
            case R.id.textView_feed_action_gallery_id:
                // The picked image comes back in onActivityResult under GALLERY_POST as a content
                // Uri.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), AppConstants.GALLERY_POST);
                break;
            case R.id.textView_feed_action_camera_id:
                // Without an output Uri the camera returns a small thumbnail Bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), AppConstants.PHOTO_POST);
                break;
            case R.id.textView_feed_action_video_id:
                showPostType(AppConstants.VIDEO_POST);
                break;
            case R.id.button_feed_action_submit_id:
                submitPost();
                break;
            case R.id.button_feed_action_cancel_id:
                finish();
                break;
            default:
                break;
        }
    }

    /** Text alone, or with the photo, or with the video link; the other post's parts are dropped. */
    private void showPostType(int postType) {
        mPostType = postType;
        if (postType == AppConstants.TEXT_POST || postType == AppConstants.VIDEO_POST) {
            mBitmap = null;
        }
        if (postType != AppConstants.VIDEO_POST) {
            mEditTextVideoUrl.getText().clear();
        }
        // The photo area follows mBitmap rather than the type, so for a gallery or camera type it
        // shows only once a Bitmap has been stored.
        mViewGroupPhotoLayout.setVisibility(mBitmap == null ? View.GONE : View.VISIBLE);
        mEditTextVideoUrl.setVisibility(postType == AppConstants.VIDEO_POST ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera keeps the current post type and photo.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == AppConstants.GALLERY_POST) {
                mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } else if (requestCode == AppConstants.PHOTO_POST) {
                mBitmap = (Bitmap) data.getExtras().get("data");
            }
        } catch (IOException e) {
            // An unreadable image is only logged; mBitmap then keeps any earlier photo, which is
            // shown again below.
            Logger.e("FeedActionActivity", "photo", e);
        }
        if (mBitmap != null) {
            mImageViewPostFeedId.setImageBitmap(mBitmap);
            // The request code doubles as the post type, so GALLERY_POST or PHOTO_POST is what
            // submitPost sends as the type.
            showPostType(requestCode);
        }
    }

    private void submitPost() {
        String message = mEditTextPostFeed.getText().toString().trim();
        String videoUrl = mEditTextVideoUrl.getText().toString().trim();
        // Text and link are trimmed first, so whitespace alone counts as empty; any one of text,
        // photo or link is enough to send.
        if (message.isEmpty() && mBitmap == null && videoUrl.isEmpty()) {
            showToast(getResourcesString(R.string.empty_post_msg));
            return;
        }
        SessionManager sessionManager = SessionManager.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", sessionManager.getSharedData("UserName", this).toString());
        map.put("Password", sessionManager.getSharedData("Password", this).toString());
        map.put("ConferenceId", String.valueOf(sessionManager.getConferenceId(this)));
        map.put(AppConstants.TYPE, String.valueOf(mPostType));
        map.put(AppConstants.MESSAGE, message);
        // The link and the message are always sent, as empty text when unused.
        map.put(AppConstants.VIDEO_NAME, videoUrl);
        if (mBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 80 of 100 gives a smaller upload at some loss of detail; NO_WRAP keeps the
            // Base64 text on one line so it fits in a single form value.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            map.put(AppConstants.FILE_STREAM, Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
        }
        mContentLoadingProgressBar.show();
        client.postFeed(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The progress bar is left showing because the screen closes.
                    finish();
                } else {
                    showToast(ErrorUtils.parseError(response).message());
                    mContentLoadingProgressBar.hide();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                showToast(getResourcesString(R.string.internet_not_available));
                // The bar is hidden so the user can change the post and submit again.
                mContentLoadingProgressBar.hide();
            }
        });
    }
}
