package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;

/**
 * Twitter tab of the news feed page (NewsFeedMainFragmentAdapter, tab 2).
 * For now the list stays empty: no progress is shown and pull to refresh is off.
 */
public class NewsFeedTwitterFragment extends Fragment {

    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        mContentLoadingProgressBar.hide();
        mSwipeRefreshLayout.setEnabled(false);
        return view;
    }
}
