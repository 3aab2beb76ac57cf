package com.selvelor.selvelor_new.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;

/**
 * Shows one image full screen, from the url in the "imgfull" extra (AppConstants.FULL_IMAGE).
 */
public class ImageDisplayActivity extends BaseActivity {
    private static final String TAG = "ImageDisplayActivity";

    @BindView(R.id.image_display_image_id)
    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        ButterKnife.bind(this);

        // The url is complete (with its scheme), so it is loaded as it is rather than through
        // loadImageFromGlide, which puts "http://" in front.
        String imageUrl = getIntent().getStringExtra(AppConstants.FULL_IMAGE);
        Logger.d(TAG, "image url :" + imageUrl);
        Glide.with(this).load(imageUrl).into(mImageView);
    }
}
