/*
 * Fetches the event's polls, replaces the local Realm copy with them, and lists whatever Realm
 * then holds. onCreateView starts loadPolls. Every outcome ends in setUpAdapter: an HTTP error, a
 * network failure, or a finished cache write. setUpAdapter reads from Realm rather than from the
 * response, so the screen shows stored rows whether they came from this call or an earlier one.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.LivePollsListAdapter;
import com.selvelor.selvelor_new.models.response.LivePollsModel;
import com.selvelor.selvelor_new.models.response.PollOptionsModel;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live polls page (drawer item 31): the event's polls, cached as LivePollsModel, in
 * LivePollsListAdapter, which sends the votes and shows the results.
 */
public class LivePollsFragment extends BaseFragment {

    private static final String TAG = "LivePollsFragment";
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.list_page_list_id)
    ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_page, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        // mBundle is null when the page opens without arguments, and the title then stays
        // unchanged.
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // Offline, the call fails and the cached rows show.
        loadPolls();
        return view;
    }

    private void loadPolls() {
        // The request carries the saved login name and password plus the current conference id,
        // all read from the session store on each call.
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        mNavigationMenuActivity.client.getLivePolls(map).enqueue(new Callback<List<LivePollsModel>>() {
            @Override
            public void onResponse(Call<List<LivePollsModel>> call, final Response<List<LivePollsModel>> response) {
                // A non-2xx reply leaves the cache untouched and shows the polls stored earlier.
                if (!response.isSuccessful()) {
                    setUpAdapter();
                    return;
                }
                // The write runs on Realm's background thread, and response is declared final so
                // the transaction can read its body there.
                mRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Both classes are cleared in the same transaction as the copy, so polls
                        // removed on the server disappear locally and a reader never sees a
                        // half-replaced set. PollOptionsModel rows are deleted on their own
                        // because deleting the poll rows does not remove rows of other classes.
                        realm.delete(LivePollsModel.class);
                        realm.delete(PollOptionsModel.class);
                        realm.copyToRealmOrUpdate(response.body());
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Realm calls this back on the thread that started the transaction, here
                        // the main thread, so the list view can be touched directly.
                        setUpAdapter();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<LivePollsModel>> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                setUpAdapter();
            }
        });
    }

    /**
     * Each load builds a fresh adapter over every cached LivePollsModel row.
     */
    private void setUpAdapter() {
        mListView.setAdapter(new LivePollsListAdapter(mNavigationMenuActivity, mRealmDBUtility.getAllFields(LivePollsModel.class)));
    }
}
