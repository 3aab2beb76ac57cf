/*
 * Lists the organiser's events in a RecyclerView backed by Realm, refreshed from the server on
 * view creation and on swipe-to-refresh when online. A successful response replaces every stored
 * GetMyEventsResponse row, the query is rerun, and the adapter is rebound. HTTP errors, failures
 * and offline refreshes rebind whatever Realm already holds, and show a no-data text when that is
 * empty. The Realm instance and first query are set up in onAttach, the fetch swaps the instance,
 * and onDetach closes it.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.MyEventsAdapter;
import com.selvelor.selvelor_new.models.response.GetMyEventsResponse;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyEvents extends Fragment {

    private NavigationMenuActivity mNavigationMenuActivity;
    /**
     * Holds the latest response body; the async transaction reads this field when it runs.
     */
    private List<GetMyEventsResponse> mListGetMyEventsResponse;
    private RecyclerView.LayoutManager mRecycleLayoutManager;
    private SessionManager mSessionManager;
    private Realm mRealm;
    private RealmDBUtility mRealmDBUtility;
    /**
     * Live query of all stored events; set in onAttach, rerun after each successful write, and
     * read by setUpAdapter.
     */
    private RealmResults<GetMyEventsResponse> mRealmResults;

    @BindView(R.id.no_data_id_load)
    TextView mTextViewNoData;

    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;

    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isSwipeToRefreshActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mNavigationMenuActivity = (NavigationMenuActivity) context;
        mRealm = Realm.getDefaultInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        // Querying here gives setUpAdapter stored rows to show even when the first fetch fails.
        mRealmResults = mRealmDBUtility.getAllFields(GetMyEventsResponse.class);

    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_recycler_layout, container, false);
        ButterKnife.bind(this, view);

        Logger.d("MyEvents", "onCreateView");
        // The fetch runs on every view creation with no network check; its callback arrives after
        // this method returns, so the layout manager set below is in place before any adapter is
        // attached.
        getMyEventsByOrganiser();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, setUpAdapter still runs so the refresh spinner stops and stored events
                // stay on screen.
                if (InternetStatus.isNetworkAvailable(mNavigationMenuActivity)) {
                    getMyEventsByOrganiser();
                } else {
                    setUpAdapter();
                }
            }
        });

        mRecycleLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mRecycleLayoutManager); // Setting the layout Manager
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Kept non-null after view creation; getMyEventsByOrganiser returns this field.
        if (mListGetMyEventsResponse == null) {
            mListGetMyEventsResponse = new ArrayList<>();
        }

        return view;
    }


    /**
     * Starts the request and returns at once with the current value of mListGetMyEventsResponse;
     * the list is rebound later from Realm in the callback.
     */
    public List<GetMyEventsResponse> getMyEventsByOrganiser() {
        showProgressbar();
        try {
            Logger.d("AllEvents", "Get My events method");
            // Replaces the instance opened in onAttach; onDetach closes the current one.
            mRealm.close();
            mRealm = Realm.getDefaultInstance();
            mSessionManager = SessionManager.getInstance();
            Map<String, String> map = new HashMap<>();
            map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
            map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
            // The server call is keyed by the user's credentials and the app name resource.
            map.put("AppName", mNavigationMenuActivity.getResourcesString(R.string.appName));

            Call<List<GetMyEventsResponse>> myEventsCall = mNavigationMenuActivity.client.getMyEvents(map);
            myEventsCall.enqueue(new Callback<List<GetMyEventsResponse>>() {
                @Override
                public void onResponse(Call<List<GetMyEventsResponse>> call, Response<List<GetMyEventsResponse>> response) {
                    if (response.isSuccessful()) {
                        mListGetMyEventsResponse = response.body();
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Deleting first makes the stored set match the latest response
                                // exactly, so events missing from it disappear;
                                // copyToRealmOrUpdate then writes each returned row.
                                realm.delete(GetMyEventsResponse.class);
                                realm.copyToRealmOrUpdate(mListGetMyEventsResponse);
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The query is rerun after the commit so the adapter gets the rows
                                // just written.
                                mRealmResults = mRealmDBUtility.getAllFields(GetMyEventsResponse.class);
                                setUpAdapter();
                            }
                        });
                    } else {
                        // On an HTTP error the stored rows are kept and shown.
                        setUpAdapter();
                    }
                }

                @Override
                public void onFailure(Call<List<GetMyEventsResponse>> call, Throwable t) {
                    Logger.e("AllEvents", "onFailure ", t);
                    setUpAdapter();

                }
            });

        } catch (NullPointerException exception) {
            // Printed only; the method still returns the current list field.
            exception.printStackTrace();
        }
        return mListGetMyEventsResponse;
    }

    /**
     * Stops the refresh spinner, hides the progress bar, then shows the list when results exist or
     * the no-data text when they are null or empty. Any exception while binding is printed and the
     * spinner is still stopped.
     */
    private void setUpAdapter() {
        mSwipeRefreshLayout.setRefreshing(false);
        dismissProgressbar();
        mRecyclerView.setVisibility(View.VISIBLE);
        mTextViewNoData.setVisibility(View.GONE);

        try {
            if (mRealmResults != null && mRealmResults.size() > 0) {
                mRecyclerView.setAdapter(new MyEventsAdapter(getActivity(), mRealmResults));
            } else if (mRealmResults != null && mRealmResults.size() != 0) {
                mRealmResults = mRealmDBUtility.getAllFields(GetMyEventsResponse.class);
                mRecyclerView.setAdapter(new MyEventsAdapter(getActivity(), mRealmResults));
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTextViewNoData.setVisibility(View.VISIBLE);
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides the list while loading; dismissProgressbar, called from setUpAdapter, shows it again.
     */
    private void showProgressbar() {
        mRecyclerView.setVisibility(View.GONE);
        mContentLoadingProgressBar.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.show();
    }

    private void dismissProgressbar() {
        mContentLoadingProgressBar.hide();
        mContentLoadingProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
