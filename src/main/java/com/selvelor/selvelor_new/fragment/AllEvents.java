/*
 * Lists the cached events in a RecyclerView with swiping disabled, then asks RealmDBUtility to
 * fetch the organiser's events. The adapter is created on the cached results before that request
 * starts, so stored events show first and fresh ones follow as they are written.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.AllEventsAdapter;
import com.selvelor.selvelor_new.models.response.GetAllEventsResponse;
import com.selvelor.selvelor_new.utils.RealmDBUtility;

/**
 * Upcoming events tab of the switch-event page (EventScreenPageAdapter, tab 1): the cached
 * events, updated by the adapter as RealmDBUtility stores the server's list.
 */
public class AllEvents extends Fragment {

    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        // Swiping is off because a new request is made each time the view is created.
        mSwipeRefreshLayout.setEnabled(false);
        RealmDBUtility realmDBUtility = RealmDBUtility.getInstance();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new AllEventsAdapter(getActivity(), realmDBUtility.getAllFields(GetAllEventsResponse.class)));
        // Called on every view creation, so each return to this tab asks the server again.
        realmDBUtility.getAllMyEventsByOrganiser(getActivity());
        return view;
    }
}
