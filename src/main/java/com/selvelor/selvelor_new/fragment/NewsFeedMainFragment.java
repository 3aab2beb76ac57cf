/*
 * Hosts three news-feed tabs (feeds, Facebook, Twitter) in a ViewPager, each tab shown as an
 * icon-font glyph, and sets up the toolbar and title. As the page changes, onPageSelected decides
 * whether the post button shows: only on the first tab, for a non-guest session whose
 * isMyEventOrCommunity flag is set. Otherwise it hides the button and shows a toast. Tapping the
 * button opens FeedActionActivity.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.FeedActionActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.NewsFeedMainFragmentAdapter;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.SessionManager;

import java.util.LinkedHashMap;

public class NewsFeedMainFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "NewsFeedMainFragment";
    private NavigationMenuActivity mBaseActivity;
    private View mViewNewsFeed;

    //creating the object of tab layout
    @BindView(R.id.newsFeed_tabs)
    TabLayout mNewsFeedTabs;

    //creating the object of viewpager
    @BindView(R.id.newsFeed_viewpager)
    ViewPager mNewsFeedViewpager;

    //creating the object of toolbar
    @BindView(R.id.newsFeed_toolbar_id)
    Toolbar mToolbar;

    //creating the object of tab title map
    private LinkedHashMap<Integer, String> mTabsTitleList;
    private Bundle mBundle;
    private SessionManager mSessionManager;

    @BindView(R.id.floatingButton_feed_main_id)
    FloatingActionButton mFloatingActionButtonMain;

    @BindView(R.id.floatingButton_text_id)
    FloatingActionButton mFloatingActionButtonTextId;

    @BindView(R.id.floatingButton_camera_id)
    FloatingActionButton mFloatingActionCamera;

    @BindView(R.id.floatingButton_gallery_id)
    FloatingActionButton mFloatingActionGallery;

    @BindView(R.id.floatingButton_video_id)
    FloatingActionButton mFloatingActionVideo;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NavigationMenuActivity; it supplies the toolbar helpers, strings,
        // typefaces and toasts used here.
        mBaseActivity = (NavigationMenuActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewNewsFeed = inflater.inflate(R.layout.news_feed_main_fragment_layout, container, false);
        ButterKnife.bind(this, mViewNewsFeed);
        setHasOptionsMenu(true);
        mSessionManager = SessionManager.getInstance();

        // Kept across view recreation; the fixed keys in setUpViewPager overwrite the entries, so
        // there are still three.
        if (mTabsTitleList == null) {
            mTabsTitleList = new LinkedHashMap<>();
        }
        mBaseActivity.setSupportActionBar(mToolbar);
        mBaseActivity.loadToolBar(mToolbar);

        // The adapter must be set before setupWithViewPager creates the tabs, and the tabs must
        // exist before setUpTabsIcon calls getTabAt.
        setUpViewPager();

        //setting tabs to ViewPager
        mNewsFeedTabs.setupWithViewPager(mNewsFeedViewpager);
        mNewsFeedViewpager.addOnPageChangeListener(NewsFeedMainFragment.this);
        // Called by hand because adding the listener does not report the page already showing;
        // this sets the button state, or shows the toast, on first display.
        onPageSelected(mNewsFeedViewpager.getCurrentItem());
        setUpTabsIcon();

        mBundle = getArguments();
        if (mBundle != null) {
            mBaseActivity.setTitle(mBundle.getString(AppConstants.TITLE));
        } else {
            ((NavigationMenuActivity) getActivity()).getSupportActionBar().setTitle(R.string.news_feed_nav_item_name);
        }

        return mViewNewsFeed;
    }

    private void setUpViewPager() {
        // These keys must match the getTabAt indexes used in setUpTabsIcon.
        mTabsTitleList.put(0, mBaseActivity.getResourcesString(R.string.feeds));
        mTabsTitleList.put(1, mBaseActivity.getResourcesString(R.string.facebook));
        mTabsTitleList.put(2, mBaseActivity.getResourcesString(R.string.twitter));
        NewsFeedMainFragmentAdapter adapter = new NewsFeedMainFragmentAdapter(getChildFragmentManager(), mTabsTitleList);
        mNewsFeedViewpager.setAdapter(adapter);
    }


    /**
     * Each tab gets its own inflated TextView using the icon-moon font, so the text is a glyph
     * rather than a word; the feed glyph is size 23 and the other two are size 25.
     */
    private void setUpTabsIcon() {
        TextView textViewFeed = (TextView) LayoutInflater
                .from(mBaseActivity)
                .inflate(R.layout.news_feed_custom_tab_layout, null);
        textViewFeed.setTypeface(BaseActivity.getTypeface(mBaseActivity, AppConstants.FONT_ICON_MOON));
        textViewFeed.setText(mBaseActivity.getResourcesString(R.string.newsFeed_bottom_icon));
        textViewFeed.setTextSize(23);
        mNewsFeedTabs.getTabAt(0).setCustomView(textViewFeed);

        TextView textViewfb = (TextView) LayoutInflater
                .from(mBaseActivity)
                .inflate(R.layout.news_feed_custom_tab_layout, null);
        textViewfb.setTypeface(BaseActivity.getTypeface(mBaseActivity, AppConstants.FONT_ICON_MOON));
        textViewfb.setText(mBaseActivity.getResourcesString(R.string.facebook_icon));
        textViewfb.setTextSize(25);

        mNewsFeedTabs.getTabAt(1).setCustomView(textViewfb);


        TextView textViewTwitter = (TextView) LayoutInflater
                .from(mBaseActivity)
                .inflate(R.layout.news_feed_custom_tab_layout, null);
        textViewTwitter.setTypeface(BaseActivity.getTypeface(mBaseActivity, AppConstants.FONT_ICON_MOON));
        textViewTwitter.setText(mBaseActivity.getResourcesString(R.string.twitter_icon));
        textViewTwitter.setTextSize(25);

        mNewsFeedTabs.getTabAt(2).setCustomView(textViewTwitter);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (!mSessionManager.isGuestLogin(mBaseActivity) && mSessionManager.isMyEventOrCommunity()) {
            // The button is hidden first and shown again only for position 0, so every other tab
            // leaves it hidden.
            mFloatingActionButtonMain.setEnabled(false);
            mFloatingActionButtonMain.hide();

            switch (position) {
                case 0:
                    mFloatingActionButtonMain.setEnabled(true);
                    mFloatingActionButtonMain.show();
                    break;
            }
        } else {
            mFloatingActionButtonMain.setEnabled(false);
            mFloatingActionButtonMain.hide();
            // Shown each time a page is selected while the check fails, including the first call
            // from onCreateView; guests get the guest message, and everyone else gets the
            // registration prompt.
            mBaseActivity.showToast(getString(mSessionManager.isGuestLogin(mBaseActivity) ? R.string.guest_login_message : R.string.please_registered));
        }
    }

    /**
     * Bound by ButterKnife in onCreateView; the button is enabled only on the first tab, and only
     * when onPageSelected's check passes.
     */
    @OnClick(R.id.floatingButton_feed_main_id)
    void onPostClicked() {
        startActivity(new Intent(mBaseActivity, FeedActionActivity.class));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call leaves the menu empty while this fragment is shown.
        menu.clear();
    }
}
