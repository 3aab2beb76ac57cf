package com.selvelor.selvelor_new.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A CircleImageView that also takes the scale types it does not support (it throws for any but
 * CENTER_CROP): those are ignored, and the image stays CENTER_CROP. Used for person photos and,
 * with the circular transformation disabled, for the first letter of a name.
 */
public class MyOwnCircleImage extends CircleImageView {

    public MyOwnCircleImage(Context context) {
        super(context);
    }

    public MyOwnCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOwnCircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            super.setScaleType(scaleType);
        }
    }
}
