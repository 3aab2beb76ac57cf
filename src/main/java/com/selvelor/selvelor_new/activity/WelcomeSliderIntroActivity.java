package com.selvelor.selvelor_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.BaseActivity;

/**
 * Intro slider, opened with no extras by the splash on first launch and by the login screen's help
 * text. The button moves to the next page; on the last page it ends the slider.
 */
public class WelcomeSliderIntroActivity extends BaseActivity {

    private static final int[] PAGE_TEXTS = {R.string.welcome_slider_page_one,
            R.string.welcome_slider_page_two, R.string.welcome_slider_page_three};

    @BindView(R.id.welcome_slider_viewpager_id)
    ViewPager mViewPager;
    @BindView(R.id.welcome_slider_next_button_id)
    Button mButtonNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_slider);
        ButterKnife.bind(this);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView textView = new TextView(WelcomeSliderIntroActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(48, 48, 48, 48);
                textView.setTextSize(20);
                textView.setText(getResourcesString(PAGE_TEXTS[position]));
                container.addView(textView);
                return textView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setButtonText(position);
            }
        });
        setButtonText(0);
    }

    private void setButtonText(int position) {
        mButtonNext.setText(getResourcesString(position == PAGE_TEXTS.length - 1
                ? R.string.welcome_slider_done : R.string.welcome_slider_next));
    }

    @OnClick(R.id.welcome_slider_next_button_id)
    void onClickNext() {
        int next = mViewPager.getCurrentItem() + 1;
        if (next < PAGE_TEXTS.length) {
            mViewPager.setCurrentItem(next);
        } else {
            // The splash finishes once it has started the slider, so the slider is then the root
            // of its task and goes on to login. Opened from the login screen, login is still below
            // it, and finishing returns there.
            if (isTaskRoot()) {
                startActivity(new Intent(this, LogInActivity.class));
            }
            finish();
        }
    }
}
