/*
 * Lists the user's meetings, one text row each, and opens a meeting for rescheduling when tapped.
 * onResume fetches the list from the server, then overwrites the cached MeetingsListModel rows in
 * one background Realm transaction. setUpList rebuilds the rows from Realm on success and on error
 * alike. It also keeps the RealmResults it read in mRealmResults. onItemClick depends on that
 * field: a tapped position indexes the same results, in the same order, that produced the rows.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.MeetingRequestActivity;
import com.selvelor.selvelor_new.models.response.MeetingsListModel;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Meetings page (drawer item 10, online only): the user's meetings with their status, reloaded
 * each time the page shows; a meeting opens MeetingRequestActivity to reschedule or decline it.
 */
public class MeetingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "MeetingFragment";
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.list_page_list_id)
    ListView mListView;
    /**
     * This stays null until the first setUpList. No row can be tapped before then, because the
     * list has no adapter.
     */
    private RealmResults<MeetingsListModel> mRealmResults;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_page, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // The listener is registered once, here. Adapters set later by setUpList keep it.
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        mNavigationMenuActivity.client.getMeetings(map).enqueue(new Callback<List<MeetingsListModel>>() {
            @Override
            public void onResponse(Call<List<MeetingsListModel>> call, final Response<List<MeetingsListModel>> response) {
                // A non-2xx reply shows the cached meetings without altering them.
                if (!response.isSuccessful()) {
                    setUpList();
                    return;
                }
                mRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The old rows are deleted before the copy in one transaction, so meetings
                        // gone from the server do not linger and the swap is all-or-nothing.
                        realm.delete(MeetingsListModel.class);
                        realm.copyToRealmOrUpdate(response.body());
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        setUpList();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<MeetingsListModel>> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                setUpList();
            }
        });
    }

    private void setUpList() {
        mRealmResults = mRealmDBUtility.getAllFields(MeetingsListModel.class);
        List<String> rows = new ArrayList<>();
        // Rows are appended in results order, which keeps adapter position i pointing at
        // mRealmResults entry i.
        for (MeetingsListModel meeting : mRealmResults) {
            // R.string.meeting_row receives five values in this order: invitee name, date, start
            // time, end time, status. Changing the order means changing the string resource as
            // well.
            rows.add(mNavigationMenuActivity.getString(R.string.meeting_row, meeting.getInviteeName(), meeting.getMeetingDate(),
                    meeting.getStartTime(), meeting.getEndTime(), meeting.getStatus()));
        }
        mListView.setAdapter(new ArrayAdapter<>(mNavigationMenuActivity, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on the third row (position 2) sends mRealmResults.get(2).getMeetingId(), with the
        // reschedule flag set to true, to MeetingRequestActivity.
        startActivity(new Intent(mNavigationMenuActivity, MeetingRequestActivity.class)
                .putExtra(AppConstants.IS_RESCHEDULE_REQUEST, true)
                .putExtra(AppConstants.MEETING_ID, mRealmResults.get(position).getMeetingId()));
    }
}
