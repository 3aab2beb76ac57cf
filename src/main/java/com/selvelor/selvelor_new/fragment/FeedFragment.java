/*
 * Shows the event's posts from a live Realm query sorted by StatusId, and refreshes that cache
 * from the server. Each resume and each swipe calls onRefresh. onRefresh sends the credentials,
 * stores a successful answer in an asynchronous transaction, and then calls showFeeds. Every path
 * ends in showFeeds, which stops both indicators and sets the no-data text from the current
 * results.
 */
package com.selvelor.selvelor_new.fragment;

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

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.FeedAdapter;
import com.selvelor.selvelor_new.models.response.FeedResponse;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feed tab of the news feed page (NewsFeedMainFragmentAdapter, tab 0): the event's posts, newest
 * first, from the Realm cache, which is refreshed from the server each time the page resumes
 * (so also after posting or commenting) and on pull to refresh.
 */
public class FeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "FeedFragment";

    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.no_data_id_load)
    TextView mTextViewNoData;

    /**
     * Live results: they update after a transaction commits, so the stored posts appear here
     * without a new query.
     */
    private RealmResults<FeedResponse> mFeeds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        // Descending StatusId puts the highest id first; for example, ids 12, 9 and 15 show as 15,
        // 12, 9.
        mFeeds = mRealm.where(FeedResponse.class).findAll().sort("StatusId", Sort.DESCENDING);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        mRecyclerView.setAdapter(new FeedAdapter(mBaseActivity, mFeeds));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar shows only on an empty cache, so cached posts stay visible while the
        // refresh runs.
        if (mFeeds.isEmpty()) {
            mContentLoadingProgressBar.show();
        }
        // Every resume fetches again, including the return from other screens.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        mBaseActivity.client.getAllFeeds(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, final Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The write runs on a background thread, and showFeeds runs only after it
                    // commits.
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The answer is merged by primary key, and stored posts missing from
                            // it remain in the cache.
                            realm.createOrUpdateAllFromJson(FeedResponse.class, response.body().toString());
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            showFeeds();
                        }
                    });
                } else {
                    // A non-2xx answer still ends the progress display, and the cached posts are
                    // left unchanged.
                    showFeeds();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e(TAG, "feeds failed", t);
                // On a network failure the cached posts stay shown and the indicators stop.
                showFeeds();
            }
        });
    }

    /**
     * Shared end of every refresh path; the no-data text reflects the live results after any
     * write.
     */
    private void showFeeds() {
        mContentLoadingProgressBar.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        mTextViewNoData.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
