package com.selvelor.selvelor_new.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.BaseActivity;

/**
 * Posts to the news feed: text, a photo from the gallery or the camera, or a video link. For now it
 * shows only its layout.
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
            default:
                break;
        }
    }
}
