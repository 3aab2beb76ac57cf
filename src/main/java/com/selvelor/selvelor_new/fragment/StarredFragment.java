/*
 * Shows the user's starred people as a list, taking them from the server when the device is online
 * and from the local Realm cache otherwise. loadStarredData sends the session credentials and
 * conference id through Retrofit. On success it replaces every cached StarredModel row in an async
 * Realm transaction and then calls setUpAdapter. setUpAdapter queries Realm for rows with
 * IsFavorite true and either binds them to the list or shows the empty message. The Realm instance
 * is opened in onAttach and closed in onDetach, so every query and transaction depends on the
 * fragment being attached. Pull-to-refresh runs the same fetch again.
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
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.StarredFragmentAdapter;
import com.selvelor.selvelor_new.models.response.StarredModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarredFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log entries from this fragment are tagged with CommonDirectoryFragment's class name.
     */
    private static final String TAG = CommonDirectoryFragment.class.getName();
    @BindView(R.id.swipe_switchEvent_id)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.common_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.common_recycler_id)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_id_load)
    TextView mTextViewNoData;
    private View mView;
    private BaseActivity mBaseActivity;
    private SessionManager mSessionManager;
    private Toolbar mToolbarStarred;
    private List<StarredModel> mListStarredModel;
    /**
     * Held from onAttach until onDetach; setUpAdapter and the write transaction both use it.
     */
    private Realm mRealm;
    private RealmDBUtility mRealmDBUtility;
    private RealmResults<StarredModel> mRealmResultsStarred;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each getDefaultInstance call must be matched by a close, which onDetach does.
        mRealm = Realm.getDefaultInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mBaseActivity = (BaseActivity) context;
        mSessionManager = SessionManager.getInstance();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.starred_fragment_layout, container, false);
        ButterKnife.bind(this, mView);
        // The list starts visible, and the empty message and spinner start hidden; setUpAdapter
        // changes this once data is known.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        mRecyclerView.setVisibility(View.VISIBLE);
        mTextViewNoData.setVisibility(View.GONE);
        mContentLoadingProgressBar.hide();
        // When online the server is asked first and the cache is read only after it answers; when
        // offline the cache is read at once.
        if (InternetStatus.isNetworkAvailable(mBaseActivity)) {
            loadStarredData();
        } else {
            setUpAdapter();
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return mView;
    }

    private void setUpAdapter() {
        // Only favourite rows are shown, even though the transaction stores the whole server list.
        mRealmResultsStarred = mRealm.where(StarredModel.class).equalTo("IsFavorite", true).findAll();
        // An empty result, for example a first launch while offline, shows the no-members text
        // instead of an empty list.
        if (mRealmResultsStarred != null && mRealmResultsStarred.size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTextViewNoData.setVisibility(View.GONE);
            mRecyclerView.setAdapter(new StarredFragmentAdapter(mBaseActivity, mRealmResultsStarred, mBaseActivity.client));
        } else {
            showEmptyMessage();
        }
        // Every path ends here, so the spinner and the pull-to-refresh indicator are always
        // stopped.
        mContentLoadingProgressBar.hide();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showEmptyMessage() {
        mRecyclerView.setVisibility(View.GONE);
        mTextViewNoData.setVisibility(View.VISIBLE);
        mTextViewNoData.setText(mBaseActivity.getResourcesString(R.string.no_members));
    }

    private void loadStarredData() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        // The server is always asked for sort order 0.
        map.put("Sort", String.valueOf(0));
        // Only the keys are logged so the credentials stay out of the log
        Logger.d(TAG, " map :" + map.keySet().toString());

        Call<List<StarredModel>> call = mBaseActivity.client.getAllStaredPesons(map);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread.
        call.enqueue(new Callback<List<StarredModel>>() {
            @Override
            public void onResponse(Call<List<StarredModel>> call, Response<List<StarredModel>> response) {
                if (response.isSuccessful()) {
                    mListStarredModel = response.body();
                    // The write runs on a background Realm, and OnSuccess is delivered back on
                    // this thread, where mRealm can be used.
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // All old rows are deleted first, so people who are no longer starred
                            // on the server leave the cache.
                            realm.delete(StarredModel.class);
                            realm.copyToRealmOrUpdate(mListStarredModel);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            setUpAdapter();
                        }
                    });
                } else {
                    // A non-2xx response falls back to whatever is already cached.
                    setUpAdapter();
                }
            }

            @Override
            public void onFailure(Call<List<StarredModel>> call, Throwable t) {
                Logger.e(TAG, " onFailure ", t);
                t.printStackTrace();
                // A network failure also falls back to the cache, so a refresh still ends with a
                // list or the empty message.
                setUpAdapter();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadStarredData();
    }
}
