package com.selvelor.selvelor_new.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws a text, for example a glyph of an icon font, so that it can be used
 * wherever the app expects an icon (menu items, image views). Its intrinsic size is the size of
 * the text; in larger bounds the text is aligned horizontally as set and centred vertically.
 */
public class TextDrawable extends Drawable {

    private static final float DEFAULT_TEXT_SIZE_SP = 15;

    private final Resources mResources;
    private final TextPaint mTextPaint;
    private CharSequence mText = "";
    private Layout.Alignment mTextAlignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout mTextLayout;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;

    public TextDrawable(Context context) {
        mResources = context.getResources();
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.density = mResources.getDisplayMetrics().density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE_SP, mResources.getDisplayMetrics()));
        measureContent();
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        measureContent();
    }

    /**
     * @param unit a TypedValue.COMPLEX_UNIT_* unit
     * @param size the size in that unit
     */
    public void setTextSize(int unit, float size) {
        mTextPaint.setTextSize(TypedValue.applyDimension(unit, size, mResources.getDisplayMetrics()));
        measureContent();
    }

    public void setTextAlign(Layout.Alignment align) {
        mTextAlignment = align;
        measureContent();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        measureContent();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * Measures the text and lays it out in the current bounds (or in its own width when there
     * are none yet).
     */
    private void measureContent() {
        mIntrinsicWidth = (int) Math.ceil(Layout.getDesiredWidth(mText, mTextPaint));
        int width = getBounds().isEmpty() ? mIntrinsicWidth : getBounds().width();
        mTextLayout = new StaticLayout(mText, mTextPaint, width, mTextAlignment, 1.0f, 0.0f, false);
        mIntrinsicHeight = mTextLayout.getHeight();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        measureContent();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top + (bounds.height() - mTextLayout.getHeight()) / 2f);
        mTextLayout.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
