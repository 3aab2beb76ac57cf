/*
 * Fills one directory tab from the Realm cache, choosing the query by the tab's filter name, and
 * hands the results, together with the activity's network client, to DirectoryFragmentAdapter. The
 * arguments are captured in onAttach. Pull to refresh passes this tab's index and filter name back
 * to the host. The host must be a BaseActivity, and must also implement TabUpdateListener.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.DirectoryFragmentAdapter;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.TabUpdateListener;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * One directory tab (DirectoryFragmentTabAdapter), with the arguments "FilterName",
 * "FragmentIndex" and "FilterList": "All" lists every cached person, "Starred" the starred ones,
 * any other name the people of that participation type. Pull to refresh rebuilds the directory on
 * this tab through TabUpdateListener.updateTabs.
 */
public class CommonDirectoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    /**
     * Host cast in onAttach; also used as the context for the list and for the refresh callback.
     */
    private BaseActivity mBaseActivity;
    /**
     * Arguments read once on attach; FilterName and FragmentIndex are used later.
     */
    private Bundle mBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (BaseActivity) context;
        mBundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        // Hidden at once because the people come from the local cache.
        mContentLoadingProgressBar.hide();

        String filterName = mBundle.getString("FilterName");
        RealmResults<DirectoryDataModel> people;
        // Filter names are compared exactly, so only the literal strings "All" and "Starred"
        // select those two queries.
        if ("All".equals(filterName)) {
            people = RealmDBUtility.getInstance().getAllFields(DirectoryDataModel.class);
        } else if ("Starred".equals(filterName)) {
            people = Realm.getDefaultInstance().where(DirectoryDataModel.class).equalTo("IsFavorite", true).findAll();
        } else {
            // Any other name selects the people whose participation type matches it.
            people = RealmDBUtility.getInstance().getAllFieldsWithKey(DirectoryDataModel.class, filterName, "ParticiPationType");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        mRecyclerView.setAdapter(new DirectoryFragmentAdapter(mBaseActivity, people, mBaseActivity.client));
        // Every directory tab, including Starred, accepts pull to refresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; the activity rebuilds the tabs and reopens this one by its
        // index.
        mSwipeRefreshLayout.setRefreshing(false);
        ((TabUpdateListener) mBaseActivity).updateTabs(mBundle.getInt("FragmentIndex"), mBundle.getString("FilterName"));
    }
}
