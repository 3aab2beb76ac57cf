/*
 * Lists cached agenda sessions in a RecyclerView for a single tab, reading everything from Realm
 * synchronously when the view is created. The arguments are captured in onAttach and read again in
 * onCreateView and onRefresh. On refresh, this fragment only stops the spinner and passes its tab
 * index and date to the host context, which must implement TabUpdateListener.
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
import com.selvelor.selvelor_new.adapters.AgendaAdapter;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.TabUpdateListener;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The sessions of one agenda date tab ("SessionDate", "FragmentIndex"), or, with
 * "IsInPersonalAgenda", the sessions of the user's personal agenda. Pull to refresh asks the
 * activity to rebuild the agenda on this tab.
 */
public class AgendaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    /**
     * Saved in onAttach; used for the layout manager, the adapter and the cast to
     * TabUpdateListener.
     */
    private Context mContext;
    /**
     * Arguments must be set before the fragment is attached, because they are read only once,
     * here.
     */
    private Bundle mBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mBundle = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        // Hidden at once because the sessions come from the local cache, not from a request.
        mContentLoadingProgressBar.hide();

        RealmResults<AgendaRealmModel> sessions;
        // Bundle.getBoolean returns false for a missing key, so date tabs only need SessionDate
        // and FragmentIndex.
        if (mBundle.getBoolean("IsInPersonalAgenda")) {
            sessions = Realm.getDefaultInstance().where(AgendaRealmModel.class).equalTo("IsInPersonalAgenda", true).findAll();
        } else {
            // For a date tab, the query keys on that tab's SessionDate string.
            sessions = RealmDBUtility.getInstance().getAllFieldsWithKeyAgenda(AgendaRealmModel.class, mBundle.getString("SessionDate"));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new AgendaAdapter(mContext, sessions));
        // Only the agenda page's date tabs are rebuilt by updateTabs.
        mSwipeRefreshLayout.setEnabled(!mBundle.getBoolean("IsInPersonalAgenda"));
        // The listener is registered even on the personal agenda, where swiping is disabled above.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; this fragment does not wait for the rebuild that the activity
        // performs.
        mSwipeRefreshLayout.setRefreshing(false);
        ((TabUpdateListener) mContext).updateTabs(mBundle.getInt("FragmentIndex"), mBundle.getString("SessionDate"));
    }
}
