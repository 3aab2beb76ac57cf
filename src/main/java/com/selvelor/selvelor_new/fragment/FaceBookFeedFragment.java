/*
 * Fetches the Facebook page's feed into a list shared with the adapter. Two triggers lead to
 * onRefresh: the tab becoming visible while the fragment is resumed, and the fragment resuming
 * while the tab is visible. With no access token, onRefresh opens the login screen at most once
 * until the tab is hidden again. With a token, it issues an asynchronous Graph request whose
 * answer arrives in onCompleted, which replaces the list's contents and updates the no-data text.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.GuestLoginActivity;
import com.selvelor.selvelor_new.adapters.FacebookFeedAdapter;
import com.selvelor.selvelor_new.models.response.FacebookFeedsResponseModel;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook tab of the news feed page (NewsFeedMainFragmentAdapter, tab 1): the posts of the
 * event's Facebook page through the Graph API. Without a Facebook session, showing the tab opens
 * GuestLoginActivity in its Facebook-only mode ("fblogin"), once per visit of the tab.
 */
public class FaceBookFeedFragment extends BaseFragment implements GraphRequest.Callback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag for Graph errors.
     */
    private static final String TAG = "FaceBookFeedFragment";

    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_data_id_load)
    TextView mTextViewNoData;

    /**
     * Passed by reference to the adapter and only changed in place, so the adapter always sees the
     * current posts.
     */
    private final List<FacebookFeedsResponseModel.DataBeanX> mFeeds = new ArrayList<>();
    private FacebookFeedAdapter mFacebookFeedAdapter;
    /**
     * Set when the login screen is opened and cleared when the tab is hidden. Returning from login
     * without logging in triggers onResume and onRefresh; with no token and this flag still true,
     * the login screen is not opened again.
     */
    private boolean mIsLoginOpened;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        mFacebookFeedAdapter = new FacebookFeedAdapter(mBaseActivity, mFeeds);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        mRecyclerView.setAdapter(mFacebookFeedAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab ends the visit, so the next showing may open the login screen again.
        if (!isVisibleToUser) {
            mIsLoginOpened = false;
        } else if (isResumed()) {
            onRefresh();
        }
    }

    /** Also runs when the Facebook login screen closes. */
    @Override
    public void onResume() {
        super.onResume();
        // Off-screen pages that the ViewPager keeps resumed have a false hint, so they do not
        // fetch.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (AccessToken.getCurrentAccessToken() == null) {
            // Stops a swipe spinner that would otherwise keep turning with no request running.
            mSwipeRefreshLayout.setRefreshing(false);
            if (!mIsLoginOpened) {
                mIsLoginOpened = true;
                startActivity(new Intent(mBaseActivity, GuestLoginActivity.class).putExtra("fblogin", true));
            }
            return;
        }
        mContentLoadingProgressBar.show();
        Bundle parameters = new Bundle();
        // The summary(true) parts ask the Graph API to include the total like and comment counts.
        parameters.putString("fields", "id,message,created_time,full_picture,type,link,from,likes.summary(true),comments.summary(true)");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + getString(R.string.facebook_page_id) + "/feed",
                parameters, HttpMethod.GET, this).executeAsync();
    }

    /** The page's posts from the Graph API's answer. */
    @Override
    public void onCompleted(GraphResponse response) {
        mContentLoadingProgressBar.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        // On an error the previous posts are kept, and the no-data text appears only if there were
        // none.
        if (response.getError() == null && response.getJSONObject() != null) {
            // Cleared before adding, so a refresh replaces the posts; a missing data array leaves
            // the list empty.
            mFeeds.clear();
            List<FacebookFeedsResponseModel.DataBeanX> data = new Gson()
                    .fromJson(response.getJSONObject().toString(), FacebookFeedsResponseModel.class).getData();
            if (data != null) {
                mFeeds.addAll(data);
            }
            mFacebookFeedAdapter.notifyDataSetChanged();
        } else {
            Logger.e(TAG, "facebook feed :" + response.getError());
        }
        mTextViewNoData.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
